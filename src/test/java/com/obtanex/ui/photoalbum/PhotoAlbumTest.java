package com.obtanex.ui.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.FlowViewLayout;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.uploadcontact.UploadContactTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Two photos uploaded with their text to a group album show as its tiles with their pictures fetched back; one is praised and replied to with a picture, shown on its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

	private static void pick(Activity screen, File photo) {
		screen.findViewById(R.id.photo_button).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void uploadPraiseAndReply() throws Exception {
		UserManager user = Session.signIn();
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// a new album on each run: the stand-in server may be shared and keep earlier runs' photos
		int albumId = (int) (System.currentTimeMillis() % 100000000);
		for (String text : new String[] { "团建合影", "年会" }) {
			UploadPhotographActivity upload = Robolectric.buildActivity(UploadPhotographActivity.class, new Intent().putExtra("albumid", albumId)).setup().get();
			pick(upload, photo);
			((EditText) upload.findViewById(R.id.upload_text)).setText(text);
			upload.findViewById(R.id.submit_image).performClick();
			Session.waitFor(() -> upload.imageSelector.uploaded);
			AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
			more.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Session.waitFor(upload::isFinishing);
		}

		// both pictures were uploaded: the album shows them as tiles, fetched from the server
		PhotoAlbumListActivity album = Robolectric.buildActivity(PhotoAlbumListActivity.class, new Intent().putExtra("albumid", albumId)).setup().get();
		Session.waitFor(() -> album.waterfallView.layoutsById != null && album.waterfallView.layoutsById.size() == 2);
		FeedItemInfo item = (FeedItemInfo) album.waterfallView.items.get(1);
		assertEquals("团建合影", item.content);
		assertTrue(((String) item.pictureList.get(0)).startsWith("http://127.0.0.1:18080/files/"));
		// each tile shows its picture, fetched back from the server into the image cache
		for (Object tile : album.waterfallView.layoutsById.values())
			Session.waitFor(() -> ((FlowViewLayout) tile).bitmap != null && new File(((FlowViewLayout) tile).getFileName()).isFile());

		PhotographDetailActivity detail = Robolectric.buildActivity(PhotographDetailActivity.class,
				new Intent().putExtra("feeditem", item).putExtra("albumid", albumId)).setup().get();
		Session.waitFor(() -> detail.detailLoader.imageView.getDrawable() != null);
		assertTrue(new File(detail.detailLoader.imagePath).isFile());
		detail.findViewById(R.id.zan_icon).performClick();
		Session.waitFor(() -> "1".equals(detail.detailLoader.likeCountView.getText().toString()));

		ReplyPhotographActivity reply = Robolectric.buildActivity(ReplyPhotographActivity.class,
				new Intent().putExtra("feeditem", item).putExtra("issuanceType", 0).putExtra("albumid", albumId)).setup().get();
		reply.imageSelector.editText.setText("拍得好");
		pick(reply, photo);
		reply.findViewById(R.id.submit_image).performClick();
		Session.waitFor(reply::isFinishing);
		FeedItemInfo now = user.photoApi.getPhotoDetail(item.id, albumId);
		assertEquals(1, now.likeUsersCount);
		assertEquals(1, now.replysCount);
		FeedItemInfo replied = (FeedItemInfo) now.replys.get(0);
		assertEquals("拍得好", replied.content);
		assertTrue(((String) replied.pictureList.get(0)).startsWith("http://127.0.0.1:18080/files/"));
		// the detail screen shows the reply with its picture, fetched back
		PhotographDetailActivity again = Robolectric.buildActivity(PhotographDetailActivity.class,
				new Intent().putExtra("feeditem", item).putExtra("albumid", albumId)).setup().get();
		Session.waitFor(() -> again.detailLoader.replyContainer.getChildCount() == 1
				&& ((ReplyItemView) again.detailLoader.replyContainer.getChildAt(0)).imageContainer.getChildCount() == 1);
	}

	/** The gallery's media store: each picture it names is the file in its DATA column. */
	public static class Gallery extends UploadContactTest.AddressBook {
		static String path;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
	}

	/** A photo picked from the gallery, which names it by a content address, is the file the upload sends. */
	@Test
	public void galleryPickIsUploadedFile() throws Exception {
		Session.signIn();
		Gallery.path = File.createTempFile("photo", ".png").getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		UploadPhotographActivity upload = Robolectric.buildActivity(UploadPhotographActivity.class, new Intent().putExtra("albumid", 1)).setup().get();
		upload.findViewById(R.id.photo_button).performClick();
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(Gallery.path, upload.imageSelector.imagePath);
	}
}
