package cn.brivenix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyRulesTest {
    @Test
    public void feesAndRounding() {
        MoneyDecimal m = MoneyDecimal.getInstance();
        assertEquals("1234.56", m.formatCents(123456));
        assertEquals("0.05", m.formatCents(5));
        assertEquals(2065, m.formatAmount("20.65"));
        // 3000 yuan at 98 and 33 ten-thousandths: 29.40 + 9.90
        assertEquals(3930, m.calculateHandleFee(3000, 98, 33));
        // each part rounded on its own: 0.6 + 0.6 cents give 2, not 1
        assertEquals(2, m.calculateHandleFee(60, 1, 1));
        assertEquals("0.13", new CaculateMoney().format(0.125f));
    }
}
