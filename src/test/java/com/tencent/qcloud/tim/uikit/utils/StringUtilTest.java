package com.tencent.qcloud.tim.uikit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Money texts, lenient numbers and the masks of the profile and bank card screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {
    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", StringUtil.transformMoney(12.5f));
        assertEquals("0.10", StringUtil.transformMoney(0.1f));
        assertEquals("0.36", StringUtil.transformMoney("0.355"));
        assertEquals("12.00", StringUtil.transformMoney("12."));
        assertEquals("0.50", StringUtil.transformMoney(".5"));
        assertEquals("0.00", StringUtil.transformMoney(""));
        assertEquals("0.00", StringUtil.transformMoney("abc"));
        assertEquals("100.00", StringUtil.transformAmount(100f));
    }

    @Test
    public void reportedAmountsKeepTheirSignAndWhatIsNotANumber() {
        assertEquals("8.80", StringUtil.transformAmount("8.8"));
        assertEquals("￥12.50", StringUtil.transformAmount("￥12.5"));
        assertEquals("未知", StringUtil.transformAmount("未知"));
        assertEquals("0.00", StringUtil.transformAmount((String) null));
    }

    @Test
    public void numbersAreParsedLeniently() {
        assertEquals(5, StringUtil.parseInt("5"));
        assertEquals(3, StringUtil.parseInt(new SpannableStringBuilder(" 3 ")));
        assertEquals(0, StringUtil.parseInt("x"));
        assertEquals(0, StringUtil.parseInt((String) null));
        assertEquals(12.5f, StringUtil.parseFloat(new SpannableStringBuilder("12.5")), 0f);
        assertEquals(0f, StringUtil.parseFloat(""), 0f);
    }

    @Test
    public void onlyAJsonObjectIsOne() {
        assertTrue(StringUtil.isJSONObject("{\"leixing\":1,\"userid\":\"7\"}"));
        assertFalse(StringUtil.isJSONObject("[1,2]"));
        assertFalse(StringUtil.isJSONObject("https://example.org"));
        assertFalse(StringUtil.isJSONObject("{broken"));
        assertFalse(StringUtil.isJSONObject(null));
    }

    @Test
    public void masksHideTheMiddle() {
        assertEquals("**** **** **** 4321", StringUtils.encryBankNo("6222 0000 1111 4321"));
        assertEquals("138****5678", StringUtils.formatPhone("13812345678"));
        assertEquals("110***********1234", StringUtils.formatToMask(3, 4, "110101199001011234"));
        assertEquals("*三", StringUtils.formatToMask(0, 1, "张三"));
        assertEquals("张", StringUtils.formatToMask(0, 1, "张"));
        assertEquals("", StringUtils.formatPhone(null));
    }
}
