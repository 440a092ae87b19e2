/*
 * Checks how ResultCodes rewrites server result codes by request family. Some codes pass through
 * unchanged, and others fold into a small shared code.
 */
package cn.jj.combplatlib.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultCodesTest {
    @Test
    public void serverCodesBecomeTheCodesOfTheirFamily() {
        assertEquals(0, ResultCodes.mapLoginCode(0));
        assertEquals(2008, ResultCodes.mapLoginCode(2008));
        assertEquals(21003, ResultCodes.mapLoginCode(21003));
        // 1006 shows that the family matters: the login mapping folds it to 1, while the register
        // mapping keeps 1006.
        assertEquals(1, ResultCodes.mapLoginCode(1006));
        assertEquals(1006, ResultCodes.mapRegisterCode(1006));
        assertEquals(4001, ResultCodes.mapSmsCode(2001));
        assertEquals(3, ResultCodes.mapSmsCode(3));
        assertEquals(2, ResultCodes.mapRegisterCode(911));
        assertEquals(2, ResultCodes.convertCode(922, 1));
        assertEquals(1, ResultCodes.convertCode(950, 1));
        assertEquals(9017, ResultCodes.convertCode(9017, 1));
    }
}
