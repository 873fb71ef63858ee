/*
 * Declares shared constants only: string keys with the "extra_" prefix, two plain string values,
 * and integer request codes, so every sender and reader of a value uses the same name. It holds no
 * state and no methods.
 */
package app.chat.base.constant;

/**
 * activity间传递数据的 key 名称统一定义在一处
 */
public class ExtraKeys {

    public static final String ID_KEY = "extra_id";

    public static final String GROUP_ID_KEY = "extra_group_id";

    public static final String DATA_KEY = "extra_data";

    public static final String USER_ID_KEY = "extra_user_id";

    public static final String TX_CODE_KEY = "extra_tx_code";

    public static final String TX_GROUP_CODE_KEY = "extra_tx_group_code";

    public static final String TITLE_KEY = "extra_title";

    public static final String TYPE_INT_KEY = "extra_type_int";

    public static final String CUSTOM_MESSAGE_KEY = "extra_custom_message";

    public static final String APPLY_MESSAGE_KEY = "extra_apply_message";

    public static final String APPLY_FRAGMENT_STATE_KEY = "extra_apply_fragment_state";

    /**
     * These two are values stored under a key, not keys themselves, which is why they lack the
     * "extra_" prefix.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    public static final String CODED_CONTENT_KEY = "extra_coded_content";

    public static final String CODED_BITMAP_KEY = "extra_coded_bitmap";

    public static final String CODED_RESULT_KEY = "extra_coded_result";

    public static final String CODED_TYPE_KEY = "extra_coded_type";

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_257 = 257;

    /**
     * Each request code's name repeats its number, so changing a value means renaming the constant
     * along with it.
     */
    public static final int REQUEST_CODE_258 = 258;

    public static final int REQUEST_CODE_259 = 259;

    public static final int REQUEST_CODE_515 = 515;

    public static final int REQUEST_CODE_516 = 516;

    public static final int REQUEST_CODE_517 = 517;

    public static final int REQUEST_CODE_518 = 518;

    public static final int REQUEST_CODE_519 = 519;

}
