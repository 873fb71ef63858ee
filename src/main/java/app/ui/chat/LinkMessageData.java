/*
 * Gson target for custom link payloads; the field defaults stay in place whenever a JSON key is
 * absent.
 */
package app.ui.chat;

// 消息实体
public class LinkMessageData {

    public String linkType = "text_link";
    public String linkText = "欢迎加入云通信IM大家庭！";
    public String linkUrl = "https://cloud.tencent.com/document/product/269/3794";
    public int linkKind = 0;

}
