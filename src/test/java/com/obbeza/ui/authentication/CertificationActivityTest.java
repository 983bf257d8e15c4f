/*
 * Drives the certification screen through its two outcomes. In the first, a logged-in user takes
 * an ID photo through the camera intent, uploads it, fills in the name and ID number and submits,
 * and the screen closes with a pending-review toast. In the second, the user has no photo, so both
 * the submit and upload taps are refused with toasts and the screen stays open. Each step clicks a
 * real view and reads the toast or result the activity produced, so the order photo, upload,
 * fields, submit matters.
 */
package com.obbeza.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CertificationActivityTest extends AppTestCase {

    @Test
    public void photoIsUploadedAndCertificationSubmitted() throws Exception {
        login("zhangsan", "123456");
        CertificationActivity activity = start(CertificationActivity.class, new Intent());
        activity.findViewById(R.id.id_card_image).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A 40 by 30 bitmap returned as the "data" extra plays the camera thumbnail result, and
        // the image view must end up holding that same Bitmap object.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView image = activity.findViewById(R.id.id_card_image);
        assertEquals(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());

        activity.findViewById(R.id.upload).performClick();
        // the stand-in answers 上传成功 only for a non-empty file: the photo was saved to the temp file
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.real_name)).setText("张三");
        ((TextView) activity.findViewById(R.id.identity_card)).setText("130100199001011234");
        activity.findViewById(R.id.submit).performClick();
        // Submission completes in the background, so the test waits for the activity to finish
        // before it reads the last toast.
        await(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteSubmitAndUploadWithoutPhotoSendNothing() {
        CertificationActivity activity = start(CertificationActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.real_name)).setText("张三");
        ((TextView) activity.findViewById(R.id.identity_card)).setText("130100199001011234");
        // No photo was uploaded, so the submit is refused with the incomplete-information toast
        // even though both fields are filled.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("信息填写不完整或没有上传照片", ShadowToast.getTextOfLatestToast());
        // With no captured photo, the upload tap only prompts the user to tap the image above
        // first.
        activity.findViewById(R.id.upload).performClick();
        assertEquals("点击上面图片选择照片", ShadowToast.getTextOfLatestToast());
        // The refusals send nothing: submit stays clickable, the activity stays open and the
        // upload button is still there.
        assertTrue(activity.findViewById(R.id.submit).isClickable());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.upload));
    }
}
