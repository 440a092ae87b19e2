package cn.jj.combplatlib.service.util;

import cn.jj.common.util.JsonUtils;

import java.util.Map;

public class ResultFactory {
    /**
     * The fields of a JSON text as a map; an empty map for a text that is not a JSON object.
     */
    public static Map<String, Object> createResult(String json) {
        return JsonUtils.toMap(json);
    }
}
