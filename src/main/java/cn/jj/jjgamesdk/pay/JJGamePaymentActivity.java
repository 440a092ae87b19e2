/*
 * Shows the pay methods that can sell the goods named in the "param" extra, and reports the user's
 * pick to TKPayManager. On creation, appPayConfig and goodsParam are read from that extra and
 * matched into quotations, and each quotation's PayMethodName fills the list. Tapping a row sets
 * chosen, passes the quotation to notifyPayMethodSelected and finishes. Leaving without a pick, by
 * the exit header or any other finish, makes onDestroy report 19004 with an empty quotation. The
 * chosen flag, shared by the click and destroy paths, keeps a pick from also being reported as a
 * cancel.
 */
package cn.jj.jjgamesdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.jj.combplatlib.client.PayMethodParser;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.ResourceUtil;
import cn.jj.jjgamesdk.TKPayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pay methods that offer the goods of the "param" extra (goodsParam, appPayConfig) and
 * answers TKPayManager with the quotation chosen, or with TK_RESULT_PAY_ORDER_CANCELED_BY_USER
 * when it is left without a choice.
 */
public class JJGamePaymentActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<String> quotations;
    private boolean chosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "jjgamesdk_activity_payment"));
        String param = getIntent().getStringExtra("param");
        quotations = PayMethodParser.matchQuotations(JsonUtils.getStringFromText(param, "appPayConfig", ""),
                JsonUtils.getStringFromText(param, "goodsParam", ""));
        // names is built in the same order as quotations, so a list position in onItemClick gets
        // back its own quotation; a quotation with no PayMethodName shows as an empty row.
        List<String> names = new ArrayList<>();
        for (String quotation : quotations) {
            names.add(JsonUtils.getStringFromText(quotation, "PayMethodName", ""));
        }
        ListView list = findViewById(ResourceUtil.getViewId(this, "jjgm_pay_method_list"));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        findViewById(ResourceUtil.getViewId(this, "jjgm_header_exit")).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before finish so that the onDestroy that follows does not also report a
        // cancel.
        chosen = true;
        TKPayManager.getInstance(getApplicationContext()).notifyPayMethodSelected(this, quotations.get(position));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only finishes; the cancel is reported from onDestroy because chosen is still false.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy while the activity is not finishing, such as one for a recreation, sends
        // nothing.
        if (isFinishing() && !chosen) {
            TKPayManager.getInstance(getApplicationContext()).forwardSelectPayMethod(19004, "");
        }
    }
}
