/*
 * One chat record with its id, text, submission status enum and the recipient and sender ids.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.brisazo.elderwand.httpprovider.data.enums.UserMessageStatus;

public class UserChatMessage {
    public int id;//聊天记录ID
    public String content;//消息类容
    public UserMessageStatus status;//提交状态
    public int rid;//收件人ID
    public int uid;//发件人ID
}
