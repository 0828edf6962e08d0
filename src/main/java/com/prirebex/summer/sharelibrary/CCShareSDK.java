/*
 * Bridges the game to Weibo and WeChat sharing. A lazily created singleton holds the registered
 * platform APIs and a context; initialSDK parses a JSON config to register each platform, and
 * doShare parses share JSON and dispatches by platform name. Replies become a JSON string with
 * type, state and sometimes message, handed to the native shareCallbackFunction. Calls must come
 * in order: getInstance and setContext, then initialSDK, then doShare or handleIntent. The context
 * must be an Activity, because doShare and sendMultiMessage cast it.
 */
package com.prirebex.summer.sharelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;

public class CCShareSDK {
    /**
     * The WeChat API is null until initWeixinSDK runs; handleIntent checks for this, but doShare's
     * weixin branch relies on it being set.
     */
    public IWXAPI api;
    /**
     * The Weibo share API is null until initWeiboSDK runs; AppActivity checks it before handling
     * Weibo intents.
     */
    public IWeiboShareAPI mWeiboShareAPI;
    /**
     * The context is set by setContext and used to create the platform APIs, show Toasts, and as
     * an Activity for runOnUiThread and sendRequest.
     */
    private Context context;

    private static CCShareSDK instance;
    /**
     * The instance is created on first call without synchronisation; the static methods below read
     * the instance field directly, so this must have run first.
     */
    public static CCShareSDK getInstance(){
        if(instance==null){
            instance = new CCShareSDK();
        }
        return  instance;
    }


    public CCShareSDK(){
    }

    public void setContext(Context context) {
        this.context =  context;
    }

    /**
     * For example, {"weibo":{"appKey":"a"},"weixin":{"appKey":"b"}} registers Weibo and then
     * WeChat. A parse error or a section that is not an object is caught and printed, and any
     * section handled before the failure stays registered.
     */
    public static void initialSDK(String params){
        try {
            JsonObject value = com.eclipsesource.json.Json.parse(params).asObject();
            JsonValue weibo = value.get("weibo");
            JsonValue weixin = value.get("weixin");
            JsonValue qq = value.get("qq");

            if(weibo!=null){
                instance.initWeiboSDK(weibo.asObject());
            }
            if(weixin!=null){
                instance.initWeixinSDK(weixin.asObject());
            }
            if(qq!=null){
                instance.initQQSDK(qq.asObject());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    protected void initWeiboSDK(JsonObject params){
        // A missing appKey falls back to the default instead of throwing; the API is created with
        // the current context, so setContext must come first.
        String appKey = params.getString("appKey", "");
        instance.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appKey);
        instance.mWeiboShareAPI.registerApp();
    }
    protected void initQQSDK(JsonObject params){
        String appKey = params.getString("appKey", "");
    }
    protected void initWeixinSDK(JsonObject params){
        String appKey = params.getString("appKey", "");
        // The WeChat API is created and then registered with the same appKey.
        api = WXAPIFactory.createWXAPI(context, appKey, false);
        api.registerApp(appKey);
    }


    /**
     * The platform name is mapped to 0, 1 or 2; any other name leaves -1, matches no case, and
     * nothing is sent. For example, doShare("weixin", "{\"text\":\"hi\",\"isFriends\":true}") maps
     * to 2, and if WeChat is installed it calls sendToWeixin("hi", "", "", true). Missing fields
     * default rather than throw, and any exception, such as a null platform or an uninitialised
     * API, is caught and printed.
     */
    public static void doShare(String platform, String params){
        try {
            JsonObject value = com.eclipsesource.json.Json.parse(params).asObject();
            final String text = value.getString("text", "");
            final String imagePath = value.getString("image", "");
            final String webpath = value.getString("url", "");
            int x=-1;
            switch (platform) {
                case "weibo":
                    x=0;
                    break;
                case "qq":
                    x=1;
                    break;
                case "weixin":
                    x=2;
                    break;
            }
            switch (x){
                case 0://weibo
                    if(instance.mWeiboShareAPI.isWeiboAppInstalled()){
                        // If Weibo is installed but isWeiboAppSupportAPI is false, nothing is sent
                        // and no Toast is shown.
                        if (instance.mWeiboShareAPI.isWeiboAppSupportAPI()) {
                            int supportApi = instance.mWeiboShareAPI.getWeiboAppSupportAPI();
                            // At or above this level the multi message carries text, image and
                            // webpage; below it the single message carries text only.
                            if (supportApi >= 10351 ) {
                                instance.sendMultiMessage(text, imagePath, webpath, true);
                            } else {
                                instance.sendMultiMessage(text, imagePath, webpath, false);
                            }
                        }
                    }else{
                        ((Activity)instance.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(instance.context, "当前微博未安装，未能分享",Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    break;
                case 1://qq
                    instance.sendToQQ(imagePath, true);
                    break;
                case 2://weixin
                    if(instance.api.isWXAppInstalled()) {
                        // isFriends true selects WXSceneSession (a chat), and the default false
                        // selects WXSceneTimeline.
                        boolean isFriends = value.getBoolean("isFriends", false);
                        instance.sendToWeixin(text, imagePath, webpath, isFriends);
                    }else{
                        ((Activity)instance.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(instance.context, "当前微信未安装，未能分享",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void sendToQQ(final String imagePath, final boolean isQZone){
        Bundle params = new Bundle();
    }

    /**
     * Non-empty text makes a text message titled with the text. A non-empty imagePath then
     * replaces mediaObject with an image but keeps the text as title and description; for example,
     * text "hi" with image "/sdcard/a.png" sends an image titled "hi". If both are empty,
     * mediaObject is left unset.
     */
    public void sendToWeixin(final String text,final String imagePath,final String webpage,boolean isFriends){
        WXMediaMessage msg = new   WXMediaMessage();

        if(!text.equalsIgnoreCase("")) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            msg.mediaObject = textObj;
            msg.description = text;
            msg.title = text;
        }

        if(!imagePath.equalsIgnoreCase("")){
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            WXImageObject imgObj = new WXImageObject(bmp);
            msg.mediaObject = imgObj;
            msg       .title = text;
            msg.description = text;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The transaction is "img" followed by the current millis, whether the message is text or
        // image.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isFriends? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * A null type gives only the millis string; otherwise the type is prefixed to the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * isMulti true builds a WeiboMultiMessage with optional text, image and webpage parts; false
     * builds a WeiboMessage with text only, and imagePath and webpage are ignored.
     */
    public void sendMultiMessage(String text,String imagePath,String webpage, boolean isMulti) {
        if(isMulti){
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            if(!text.equalsIgnoreCase("")){
                TextObject textObject = new TextObject();
                textObject.text = text;
                weiboMessage.textObject = textObject;
            }

            if(!imagePath.equalsIgnoreCase("")){
                ImageObject imageObject = new ImageObject();
                try{
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    // A missing or unreadable file throws here, and the error is caught and
                    // printed; the message is then sent without an image.
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(imagePath)),null, opts );
                    imageObject.setImageObject(bitmap);
                    weiboMessage.imageObject = imageObject;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(webpage.startsWith("http://") || webpage.startsWith("https://")){
                WebpageObject mediaObject = new WebpageObject();
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = text;
                mediaObject.description = text;

                // The thumbnail is the app icon; the cast needs it to be a BitmapDrawable, and a
                // ClassCastException would end up in doShare's catch.
                Drawable d = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();

                mediaObject.setThumbImage(bitmap);
                mediaObject.actionUrl = webpage;
                mediaObject.defaultText = text;
                weiboMessage.mediaObject = mediaObject;

            }

            // 2. 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            // 3. 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI.sendRequest((Activity)context, request);
        }else{
            WeiboMessage weiboMessage = new WeiboMessage();
            if(!text.equalsIgnoreCase("")){
                TextObject textObject = new TextObject();
                textObject.text = text;
                weiboMessage.mediaObject = textObject;
            }

            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;

            // 3. 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI.sendRequest((Activity)context, request);
        }
    }



    /**
     * This does nothing until initWeixinSDK has created api, or when no handler is given;
     * otherwise the WeChat API parses the intent and calls back the handler.
     */
    public void handleIntent(Intent intent ,IWXAPIEventHandler handler){
        if(api!=null && handler!=null){
            api.handleIntent(intent,handler);
        }
    }

    /**
     * Only ERR_OK forwards {"type":"weixin","state":"success"} to native. A user cancel or denied
     * auth shows a Toast using the stored context, and any other code, such as a failed send, does
     * nothing.
     */
    public void onWeixinReponse(BaseResp resp){

        JsonObject object = com.eclipsesource.json.Json.object();
        object.add("type", "weixin");

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                object.add("state", "cancel");
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                object.add("state", "error");
                object.add("message", resp.errStr);
                Toast.makeText(context, resp.errStr, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                object.add("state", "success");
                if (null != object) {
                    shareCallbackFunction(object.toString());
                }
                break;
        }

    }

    /**
     * A static Java entry point that forwards to the native callback; AppActivity uses it to
     * report a Weibo success.
     */
    public static void Callback(String callbackMsg){
        shareCallbackFunction(callbackMsg);
    }

    /**
     * This is implemented in a native library, which must be loaded before the first call or the
     * JVM throws UnsatisfiedLinkError.
     */
    public static native void shareCallbackFunction(String callbackMsg);


}
