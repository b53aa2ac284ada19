/*
 * Exercises the profile area: the profile screen, profile editing with a picked photo, the
 * leaderboard and milestone claims. The private open stores the signed-in user id in the "auth"
 * preferences before building a screen, because each screen loads that user's data from the test
 * server. It also pauses the choreographer, so the looping loading dialog does not keep the looper
 * busy. Tests then wait for text that the server's answers fill in, and they check the server's
 * rows afterwards.
 */
package com.brareno.android;

import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StubServerTest {

	@AfterClass
	public static void dropUpload() {
		// The edit test makes the server write a picture to this path; deleting it after the class
		// means a later run's size check cannot pass on a file left behind by an earlier run.
		new File("stubs/images/upload_2.jpg").delete();
	}

	private static <T extends Activity> T open(Class<T> screen, String userId) {
		// commit writes at once, so the id is already stored when the screen's onCreate reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
		ShadowChoreographer.setPaused(true); // the screens open with an ever-animating loading dialog
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsUserOpensItsScreensAndLogsOut() {
		ProfileActivity profile = open(ProfileActivity.class, "1");
		waitUntil(() -> text(profile, R.id.txt_name).equals("Rahim Uddin"));
		assertEquals("rahim@example.com", text(profile, R.id.txt_email));
		// The two arrays are parallel: each row is clicked in turn and the next started activity
		// must be the screen at the same index, with two rows leading to the edit screen.
		int[] rows = {R.id.btn_edit, R.id.linear23, R.id.linear25, R.id.linear56};
		Class<?>[] screens = {EditProfileActivity.class, EditProfileActivity.class, LeaderboardActivity.class, MilestoneLevelActivity.class};
		for (int i = 0; i < rows.length; i++) {
			profile.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		}

		// Logout asks for confirmation in a dialog; confirming must remove the stored id and start
		// the login screen.
		profile.findViewById(R.id.linear43).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes_button).performClick();
		assertFalse(profile.getSharedPreferences("auth", Context.MODE_PRIVATE).contains("user_id"));
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profilePhotoOnTheAppsFixedHostComesFromTheServerThatTheSettingNames() {
		ProfileActivity profile = open(ProfileActivity.class, "1");
		ImageView photo = profile.findViewById(R.id.imageview25);
		// Pixel (24, 24) of the served file is the reference colour; the photo's centre pixel must
		// match it once loaded, and NATIVE graphics makes the view really draw.
		int served = BitmapFactory.decodeFile("stubs/images/user1.png").getPixel(24, 24);
		waitUntil(() -> TestSupport.pixel(photo, photo.getWidth() / 2, photo.getHeight() / 2) == served);
	}

	@Test
	public void editProfileLoadsFieldsAndStoresUpdateWithPicture() throws Exception {
		EditProfileActivity edit = open(EditProfileActivity.class, "2");
		waitUntil(() -> text(edit, R.id.et_name).equals("Karim Ahmed"));
		assertEquals("karim@example.com", text(edit, R.id.et_email));
		assertEquals("Male", ((Spinner) edit.findViewById(R.id.sp_gender)).getSelectedItem());

		((EditText) edit.findViewById(R.id.et_shop)).setText("");
		// With the shop field emptied, update must be refused with a prompt.
		edit.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> shows(edit, "Please enter your shop name"));

		// The test supplies the picker's answer: this content URI is registered to return the
		// PNG's bytes, the image click starts the picker, and receiveResult hands the URI back as
		// RESULT_OK.
		Uri picked = Uri.parse("content://gallery.example/picked/7");
		ContentResolver resolver = edit.getContentResolver();
		byte[] png = Files.readAllBytes(new File("stubs/images/user1.png").toPath());
		shadowOf(resolver).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		edit.findViewById(R.id.imageview2).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		((EditText) edit.findViewById(R.id.et_shop)).setText("Karim Mart");
		((EditText) edit.findViewById(R.id.et_address)).setText("9 Mill Road");
		// After the update the server row must point at the uploaded file, which must have
		// content, and a new edit screen must load the saved shop and address.
		edit.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> shows(edit, "Profile updated successfully!"));
		Map<String, Object> user = server.row("users", "id", "2");
		assertEquals("images/upload_2.jpg", user.get("profile_img"));
		assertTrue(new File("stubs/images/upload_2.jpg").length() > 0);

		EditProfileActivity again = open(EditProfileActivity.class, "2");
		waitUntil(() -> text(again, R.id.et_shop).equals("Karim Mart"));
		assertEquals("9 Mill Road", text(again, R.id.et_address));
	}

	@Test
	public void editProfileSaysSoWhenTheServerRefusesTheUpdate() {
		EditProfileActivity edit = open(EditProfileActivity.class, "9"); // an account the server no longer has
		// The four field ids and texts are parallel arrays; every field and the gender are filled,
		// so the local checks pass and the server's refusal is what is tested.
		String[] typed = {"Omar Faruk", "Omar Store", "01744000999", "2 Hill Road"};
		int[] fields = {R.id.et_name, R.id.et_shop, R.id.et_phone, R.id.et_address};
		for (int i = 0; i < fields.length; i++) {
			((EditText) edit.findViewById(fields[i])).setText(typed[i]);
		}
		((Spinner) edit.findViewById(R.id.sp_gender)).setSelection(1);
		edit.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> shows(edit, "Failed to update profile. Please try again."));
		// The failure prompt must appear without the success text also being shown.
		assertFalse(shows(edit, "Profile updated successfully!"));
	}

	@Test
	public void leaderboardShowsTopThreeThenTheRestByOrders() {
		LeaderboardActivity board = open(LeaderboardActivity.class, "1");
		// The top three fill fixed views in order of their counts (10, 3, 1), and the list holds
		// only the remaining two users.
		waitUntil(() -> text(board, R.id.textview_first).equals("Nadia Islam"));
		assertEquals("10", text(board, R.id.order1));
		assertEquals("Rahim Uddin", text(board, R.id.textview_second));
		assertEquals("3", text(board, R.id.order2));
		assertEquals("1", text(board, R.id.order3));
		RecyclerView list = board.findViewById(R.id.recyclerview1);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		assertEquals(2, adapter.getItemCount());
		// A holder is created and bound for position 1 directly, with no wait on layout; after
		// three podium places this row is serial 5, its number is starred in the middle and its
		// count is 0.
		RecyclerView.ViewHolder last = adapter.createViewHolder(list, 0);
		adapter.bindViewHolder(last, 1);
		assertEquals("5", ((TextView) last.itemView.findViewById(R.id.txt_serial)).getText().toString());
		assertEquals("0181***0002", ((TextView) last.itemView.findViewById(R.id.txt_number)).getText().toString());
		assertEquals("0", ((TextView) last.itemView.findViewById(R.id.txt_order)).getText().toString());
	}

	@Test
	public void milestoneClaimSucceedsWhenReachedAndShowsServerMessageOtherwise() {
		MilestoneLevelActivity milestones = open(MilestoneLevelActivity.class, "3");
		// User 3 has reached the 10-order milestone but not the 50-order one, so one button offers
		// the claim and the other reads Locked.
		Button ten = milestones.findViewById(R.id.btn_claim_10);
		waitUntil(() -> text(milestones, R.id.textview8).equals("10 Order"));
		assertEquals("Claim Now", ten.getText().toString());
		assertEquals("Locked", text(milestones, R.id.btn_claim_50));

		ten.performClick();
		waitUntil(() -> ten.getText().toString().equals("Claimed"));
		// The server keeps claims in the user row's "claimed" list, and the claim must add "10" to
		// it.
		assertTrue(((java.util.List<?>) server.row("users", "id", "3").get("claimed")).contains("10"));

		// The locked milestone's message gives the missing count: 50 needed minus 10 delivered is
		// 40.
		milestones.findViewById(R.id.btn_claim_50).performClick();
		waitUntil(() -> shows(milestones, "You need 40 more delivered orders to claim this reward"));
	}
}
