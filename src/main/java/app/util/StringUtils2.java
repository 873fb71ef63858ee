package app.util;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.support.log.HMSLog;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.BaseRequest;
import com.tencent.imsdk.log.QLog;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.smtt.utils.TbsLog;

/* Not in the build: see README ("Left out of the build").
import i.j.a.c.j.b.t4;
import i.k.e.a.a.h.g.g_2;
*/

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/* Not in the build: see README ("Left out of the build").
import m.a2;
import m.b2;
*/
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;
/* Not in the build: see README ("Left out of the build").
import m.m1;
import m.n1;
import m.q1;
import m.r1;
import m.u1;
import m.v1;
import m.w2.t.l_2;
*/
import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers that fold a few string, log or collection steps into one call; each one only
 * forwards its arguments in the order given.
 */
public class StringUtils2 {

    /**
     * Reads array[position] through n1.o, wraps it with m1.b and hands the boxed result to block;
     * an out-of-range position fails before block runs.
     */
/* Not in the build: see README ("Left out of the build").
    public static Object invokeOnByte(byte[] array, int position, l_2 block) {
        return block.invoke(m1.b(n1.o(array, position)));
    }

    public static Object invokeOnInt(int[] array, int position, l_2 block) {
        return block.invoke(q1.b(r1.o(array, position)));
    }

    public static Object invokeOnLong(long[] array, int position, l_2 block) {
        return block.invoke(u1.b(v1.o(array, position)));
    }

    public static Object invokeOnShort(short[] array, int position, l_2 block) {
        return block.invoke(a2.b(b2.o(array, position)));
    }
*/

    /**
     * charAt throws when position is outside 0..length-1, so block never sees a bad index.
     */
/* Not in the build: see README ("Left out of the build").
    public static Object invokeOnChar(CharSequence text, int position, l_2 block) {
        return block.invoke(text.charAt(position));
    }
*/

    public static void logDebugFloat(String prefix, float value, String tag) {
        TXCLog.d(tag, prefix + value);
    }

    /**
     * The exception message is appended to the caller's builder, which stays changed after the
     * call; a null message appends the text "null".
     */
    public static void logHmsError(Exception ex, StringBuilder sb, String tag) {
        sb.append(ex.getMessage());
        HMSLog.e(tag, sb.toString());
    }

    public static void logHmsInfo(String prefix, int value, String tag) {
        HMSLog.i(tag, prefix + value);
    }

    public static void logInfoString(String prefix, String value, String tag) {
        Log.i(tag, prefix + value);
    }

    /**
     * Mutates sb before logging, so calling twice with the same builder logs the first message
     * again as a prefix.
     */
    public static void logInfoAppend(StringBuilder sb, String message, String tag) {
        sb.append(message);
        Log.i(tag, sb.toString());
    }

/* Not in the build: see README ("Left out of the build").
    public static void logLibError(Exception ex, StringBuilder sb, String tag) {
        sb.append(ex.getMessage());
        i.o.a.a.a.f(tag, sb.toString());
    }

    public static void logSdkError(Exception ex, StringBuilder sb, String tag) {
        sb.append(ex.getMessage());
        g_2.f(tag, sb.toString());
    }
*/

    public static void logQLogError(String prefix, int value, String middle, String suffix, String tag) {
        QLog.e(tag, prefix + value + middle + suffix);
    }

    public static void logTbsInfo(String prefix, boolean value, String tag) {
        TbsLog.i(tag, prefix + value);
    }

    public static void appendThreeStrings(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    public static void appendFourStrings(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatTwoInts(String prefix, int value, String middle, int suffixInt) {
        return prefix + value + middle + suffixInt;
    }

    public static String concatIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatFile(String prefix, File file) {
        return prefix + file;
    }

    public static String concatFileSuffix(String prefix, File file, String suffix) {
        return prefix + file + suffix;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatTwo(String left, String right) {
        // Same result as left + right; a null left throws here, while concatStrings would print
        // "null".
        return new StringBuilder(left).append(right).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static Intent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }

    public static StringBuilder newBuilder(String initial) {
        // Unlike newBuilderWith, a null initial is appended as "null" rather than throwing.
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderWith(String initial, String suffix) {
        return new StringBuilder(initial).append(suffix);
    }

    public static StringBuilder newBuilderChar(char value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder joinWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder joinWithTwoInts(String left, int a, String middle, int b, String right) {
        return new StringBuilder().append(left).append(a).append(middle).append(b).append(right);
    }

    public static StringBuilder joinWithLong(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder concatTwoBuilder(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }

    public static StringBuilder concatThreeBuilder(String left, String middle, String right) {
        return new StringBuilder().append(left).append(middle).append(right);
    }

    public static StringBuilder concatFiveBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder()
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .append(fifth);
    }

    /**
     * Returns the whole builder contents, not just the appended part; for an empty builder, 12 and
     * ':' give "12:".
     */
    public static String appendIntChar(StringBuilder sb, int number, char separator) {
        sb.append(number);
        sb.append(separator);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int number, String value) {
        sb.append(number);
        sb.append(value);
        return sb.toString();
    }

    public static String appendLongString(StringBuilder sb, long number, String value) {
        sb.append(number);
        sb.append(value);
        return sb.toString();
    }

    public static String appendStringTwoChars(StringBuilder sb, String value, char first, char second) {
        sb.append(value);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    public static void appendChar(StringBuilder sb, String value, char separator, String tail) {
        sb.append(value);
        sb.append(separator);
        sb.append(tail);
    }

    public static void appendThreeBuffer(StringBuffer sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * capacity only presizes the buffer and never limits the length of the result.
     */
    public static String buildSized(int capacity, String prefix, int suffixInt) {
        return new StringBuilder(capacity).append(prefix).append(suffixInt).toString();
    }

    public static void appendFourMixed(StringBuilder sb, String first, String second, int number, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(number);
        sb.append(fourth);
    }

    /**
     * A missing key or a null value appends "null".
     */
    public static void appendMapValue(HashMap map, String key, StringBuilder sb, String middle, String suffix) {
        sb.append(map.get(key));
        sb.append(middle);
        sb.append(suffix);
    }

    /**
     * map.d(index) may hand back null; k0.o is given the value and suffix before unboxing, and the
     * return unboxes value, so null cannot come back as false.
     */
    public static boolean checkedBoolean(Flags.BooleanFlagField map, int index, String suffix) {
        Boolean value = map.get(index);
        Intrinsics.checkNotNullExpressionValue(value, suffix);
        return value;
    }

    public static void appendIntsWithText(StringBuilder sb, int number, String second, int third, String fourth) {
        sb.append(number);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int firstRule, int secondRule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(firstRule);
        params.addRule(secondRule);
        return params;
    }

    public static ArrayList singletonList(String value) {
        ArrayList list = new ArrayList();
        list.add(value);
        return list;
    }

    /**
     * Replaces any list already stored under key; the old list is no longer reachable through the
     * map.
     */
    public static ArrayList putNewListLinked(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

/* Not in the build: see README ("Left out of the build").
    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.exceptionLabel());
        return sb.toString();
    }
*/

    public static void logWarnAppend(StringBuilder sb, String prefix, String value, String tag) {
        sb.append(prefix);
        sb.append(value);
        Log.w(tag, sb.toString());
    }

    /**
     * The code comes from error, while the throwable logged with the stack is thrown; the two may
     * differ.
     */
    public static void logApiWarning(ApiException error, StringBuilder sb, String message, String tag, ApiException thrown) {
        sb.append(error.getCode());
        sb.append(message);
        Log.w(tag, sb.toString(), thrown);
    }

    // Puts one entry into the given params, then posts to the url with the second params object
    public static BaseRequest putParamAndPost(HttpParams params, String key, String value, String url, HttpParams requestParams) {
        // The entry goes into params, but the request carries requestParams, so the put shows in
        // the request only when both are the same object.
        params.put(key, value);
        return EasyHttp.post(url).params(requestParams);
    }

/* Not in the build: see README ("Left out of the build").
    public static void logViaPrimaryLogger(t4 service, String message) {
        service.f().o().a(message);
    }

    public static void logViaSecondaryLogger(t4 service, String message) {
        service.f().r().a(message);
    }

    public static void logViaTertiaryLogger(t4 service, String message) {
        service.f().w().a(message);
    }
*/

    /**
     * Maps value linearly; for example start 10, scale 2, offset 5 turns 13 into (13-10)*2+5 = 11.
     */
    public static float scaleOffset(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }

    public static void logToTrtc(StringBuilder sb, int value, TRTCCloudImpl trtc) {
        sb.append(value);
        trtc.apiLog(sb.toString());
    }

    /**
     * Adds offset to the raw int of value and wraps the sum back with q1.h, so it wraps around on
     * overflow instead of failing.
     */
/* Not in the build: see README ("Left out of the build").
    public static int addUnsigned(q1 value, int offset) {
        return q1.h(value.h0() + offset);
    }
*/

    public static void logTxcInfo(StringBuilder sb, int value, String tag) {
        sb.append(value);
        TXCLog.i(tag, sb.toString());
    }

}
