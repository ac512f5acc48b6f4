/*
 * Builds a websocket "messageSend" request that carries a location command to another user. Each
 * send method wraps a payload in a typed message, turns it into JSON, and places that JSON string
 * inside ReqParamBean. It then copies in the user's auth token when one exists and is not
 * "anonymous", and sets the action. Calling either method replaces any earlier ReqParam, so one
 * instance holds one message at a time.
 */
package com.zenmebex.base_model.model;

import android.text.TextUtils;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.request.BaseRequestParam;

import java.io.Serializable;

public class SendMessageModel extends BaseRequestParam {
    /**
     * Stays null until sendGiveMeLocation or sendLocation runs; each call overwrites it.
     */
    private ReqParamBean ReqParam;

    private static class ReqParamBean implements Serializable {
        private String messageTo;
        private String messageContent;
        private int relationship;

        public void setMessageTo(String messageTo) {
            this.messageTo = messageTo;
        }


        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }


        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

    }

    /**
     * Pairs a JSON-encoded payload with a message type; the pair is itself serialized to JSON
     * before it is stored in ReqParamBean.
     */
    public static class MessageContentModel implements Serializable {
        private String content;
        private String messageType;

        public void setContent(String content) {
            this.content = content;
        }


        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getContent() {
            return content;
        }

        public String getMessageType() {
            return messageType;
        }

    }

    public void sendGiveMeLocation(String childId, GiveMeLocationContentModel giveMeLocationContentModel) {
        MessageContentModel messageContentModel = new MessageContentModel();
        // The payload is encoded twice: the location model becomes a JSON string in content, and
        // the whole MessageContentModel is then encoded again into messageContent, so the receiver
        // must decode two levels.
        messageContentModel.setContent(JsonUtil.toJson(giveMeLocationContentModel));
        messageContentModel.setMessageType("wsaction/fastupdatestart");
        ReqParamBean reqParamBean = new ReqParamBean();
        reqParamBean.setMessageTo(childId);
        reqParamBean.setMessageContent(JsonUtil.toJson(messageContentModel));
        // Sets relationship to 1 for this request to the child id; sendLocation sets 0 when
        // sending to the parent id.
        reqParamBean.setRelationship(1);
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        // Adds the token, with "anonymous" as the previous token, only for a real token; an empty
        // or "anonymous" token leaves the auth fields as they were.
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, "anonymous")) {
            setAuthToken(authToken);
            setPrevAuthToken("anonymous");
        }
        setAction("websocket/messageSend");
        ReqParam = reqParamBean;
    }

    public void sendLocation(String parentId, FastUpdateLocationModel fastUpdateLocationModel) {
        // Same flow as sendGiveMeLocation, but it carries a location update with type
        // "wsaction/fastupdatelocation" to parentId.
        MessageContentModel messageContentModel = new MessageContentModel();
        messageContentModel.setContent(JsonUtil.toJson(fastUpdateLocationModel));
        messageContentModel.setMessageType("wsaction/fastupdatelocation");
        ReqParamBean reqParamBean = new ReqParamBean();
        reqParamBean.setMessageTo(parentId);
        reqParamBean.setMessageContent(JsonUtil.toJson(messageContentModel));
        reqParamBean.setRelationship(0);
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, "anonymous")) {
            setAuthToken(authToken);
            setPrevAuthToken("anonymous");
        }
        setAction("websocket/messageSend");
        ReqParam = reqParamBean;
    }

}
