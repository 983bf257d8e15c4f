/*
 * Checks the album viewer, which is started with a house type, a start position and ids, loads its
 * picture list from the server, and pages through it with the title showing position over total.
 * With house type "3" the album has four pictures, and tapping one opens that house's details and
 * closes the viewer. Type "1" loads a three-picture album. When the server is down the waiting
 * view still goes away, the content stays hidden and back closes the screen.
 */
package com.obbeza.ui.list.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;
import com.obbeza.ui.list.oldhouse.OldHouseDetailsActivity;

import org.junit.Test;

public class CommunityAlbumDetailsActivityTest extends AppTestCase {

    private CommunityAlbumDetailsActivity open(String housetype, int position) throws Exception {
        Intent intent = new Intent().putExtra("housetype", housetype).putExtra("position", position)
                .putExtra("hid", housetype.equals("3") ? "2001" : "101").putExtra("pid", "1").putExtra("cid", "1")
                .putExtra("identity", "2");
        CommunityAlbumDetailsActivity activity = start(CommunityAlbumDetailsActivity.class, intent);
        // The waiting layout turns GONE once the load ends, whether it succeeded or failed, so
        // open returns only after that.
        await(() -> activity.findViewById(R.id.new_house_album_details_list_wait_load_relative).getVisibility() == View.GONE);
        return activity;
    }

    private ImageView picture(CommunityAlbumDetailsActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.new_house_album_details_view_page);
        return (ImageView) pager.getChildAt(page).findViewById(R.id.community_album_details_item_image);
    }

    @Test
    public void communityAlbumPagesAndOpensTheHouse() throws Exception {
        CommunityAlbumDetailsActivity activity = open("3", 1);
        ViewPager pager = activity.findViewById(R.id.new_house_album_details_view_page);
        // Start position 1 is the second page, shown in the 1-based title as "2/4".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/4", text(activity, R.id.details_title));
        await(() -> picture(activity, 1).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture(activity, 1).getDrawable()).getBitmap().getWidth() == 64);

        // Changing the page updates the title at once, without waiting.
        pager.setCurrentItem(2);
        assertEquals("3/4", text(activity, R.id.details_title));

        // Tapping a picture opens the old house details with the hid, house type and identity it
        // was given, and closes the album.
        picture(activity, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OldHouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2001", details.getStringExtra("hid"));
        assertEquals("3", details.getStringExtra("housetype"));
        assertEquals("2", details.getStringExtra("identity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void houseAlbumLoadsByHouseAndPicture() throws Exception {
        CommunityAlbumDetailsActivity activity = open("1", 0);
        assertEquals("1/3", text(activity, R.id.details_title));
        // The pager's adapter holds exactly the three pictures of this album.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.new_house_album_details_view_page)).getAdapter().getCount());
    }

    @Test
    public void failedLoadHidesWaitingAndBackCloses() throws Exception {
        // With the server stopped the load fails, and open still returns because the waiting view
        // is hidden on failure too.
        server.stop();
        CommunityAlbumDetailsActivity activity = open("3", 0);
        assertEquals(View.GONE, activity.findViewById(R.id.new_house_album_details_linear_layout).getVisibility());
        activity.findViewById(R.id.details_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
