/*
 * Builds a ready-to-use Umeng share service for one page, using the stored title and url.
 * setting() fetches the service registered under "com.umeng.share", which replaces whatever the
 * constructor stored. It then removes Sina Weibo and SMS from the platform list and sets
 * "title地址:url" as the default text. After that it registers WeChat chat and moments, QQ, QZone,
 * Sina and Tencent Weibo SSO, SMS and email handlers, attaching per-platform content (text, title,
 * link, launcher icon) where a content type exists. The constructor only stores values, so
 * setting() must be called before the service is used.
 */
package com.obbeza.browser;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obbeza.ui.R;

/**
 * 分享列表
 */
public class Shear {

    /**
     * Also the source of the UMImage icons; the QQ and QZone handlers cast it to Activity.
     */
    private Context context;
    private String title;
    private String url;
    /**
     * Overwritten by setting(), so the value passed to the constructor is not what gets
     * configured.
     */
    private UMSocialService umSocialService;

    public Shear(Context context, String title, String url, UMSocialService umSocialService) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.umSocialService = umSocialService;
    }

    /**
     * Returns the same service instance it configured, so callers should use the return value
     * rather than the one they passed in.
     */
    public UMSocialService setting() {
        umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        //移除新浪微博和短信
        umSocialService.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);

        //默认情况的分享内容
        umSocialService.setShareContent(title + "地址:" + url);

        /**
         * 微信授权
         */
        String appID = "YOUR_WECHAT_APP_ID";
        // Each handler only takes effect once addToSocialSDK() is called on it.
        UMWXHandler umwxHandler = new UMWXHandler(context, appID);
        umwxHandler.addToSocialSDK();
        //微信好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // With title "A" and url "u", the text becomes "A地址:u", the same format every platform
        // here uses.
        weixinContent.setShareContent(title + "地址:" + url);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        // Content is registered per media type, so this WeChat content does not replace the
        // moments or QQ content set later.
        umSocialService.setShareMedia(weixinContent);

        //微信朋友圈
        UMWXHandler umwxCircleHandler = new UMWXHandler(context, appID);
        // A second handler with the same app ID, flagged to post to moments instead of a chat.
        umwxCircleHandler.setToCircle(true);
        umwxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(title + "地址:" + url);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        circleMedia.setTargetUrl(url);
        umSocialService.setShareMedia(circleMedia);
        /**
         * 授权方式一:
         *         QQ授权
         */
        String qqappID = "YOUR_QQ_APP_ID", qqappKey = "YOUR_QQ_APP_KEY";
        // Throws ClassCastException if the context passed in is not an Activity, for example an
        // application context.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, qqappID, qqappKey);
        qqSsoHandler.addToSocialSDK();
        // qq分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(title + "地址:" + url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        qqShareContent.setTargetUrl(url);
        umSocialService.setShareMedia(qqShareContent);

        /**
         * 授权方式二:
         * QQ空间授权
         */
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, qqappID, qqappKey);
        qZoneSsoHandler.addToSocialSDK();
        // 设置qq空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(title + "地址:" + url);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        umSocialService.setShareMedia(qzone);

        /**
         * 授权方式三:
         * 新浪,腾讯授权
         */
        umSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
        // These two SSO handlers get no specific content, so they fall back to the default text
        // set above.
        umSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        //短信分享授权
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent smsShareContent = new SmsShareContent();
        smsShareContent.setShareContent(title + "地址:" + url);
        // SMS content carries only text, with no title, link or image.
        umSocialService.setShareMedia(smsShareContent);
        //邮件分享
        EmailHandler emailHandler = new EmailHandler();
        // Email has no content object of its own, so it uses the default text.
        emailHandler.addToSocialSDK();
        return umSocialService;
    }
}
