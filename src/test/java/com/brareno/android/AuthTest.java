/*
 * Drives the sign-in, registration and password-reset screens against the stub server from
 * StubServerTest. Each helper builds a screen, fills its fields and clicks its button. The test
 * then either polls for the message the screen shows, or for the next activity it starts, and
 * checks what the server or SharedPreferences now hold.
 */
package com.brareno.android;

import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends StubServerTest {

	/**
	 * setText fills the field directly, with no key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Polls the shadow's record of started intents; the array lets the lambda hand the found
	 * intent back.
	 */
	private static Intent waitForNextActivity(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private LoginActivity login(String email, String pass) {
		// Granted before the screen is built, so its permission check passes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.email_edittxt, email);
		type(activity, R.id.pass_edittxt, pass);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void loginWithRightPasswordStoresSessionAndOpensHome() {
		// These credentials must match an account in the stub data. Success stores user_id "1" and
		// logged "status", which MainActivity checks at the next launch.
		LoginActivity activity = login("rahim@example.com", "secret123");
		Intent next = waitForNextActivity(activity);
		assertEquals(DeshboardActivity.class.getName(), next.getComponent().getClassName());
		// The login screen finishes itself, so Back from Home does not return to it.
		assertTrue(activity.isFinishing());
		android.content.SharedPreferences auth = activity.getSharedPreferences("auth", Context.MODE_PRIVATE);
		assertEquals("1", auth.getString("user_id", ""));
		assertEquals("status", auth.getString("logged", ""));
	}

	@Test
	public void loginFailuresShowTheirMessages() {
		// Each failure uses its own login screen, so each message is checked on the screen that
		// showed it.
		LoginActivity wrong = login("rahim@example.com", "not-it");
		waitUntil(() -> shows(wrong, "Wrong password! Please try again"));
		LoginActivity unknown = login("nobody@example.com", "whatever");
		waitUntil(() -> shows(unknown, "This email is not registered"));
		// An unknown email must not move on to another screen.
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	private RegisterActivity register(String email, String phone, String pass) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A phone keyboard often adds a space after the last word.
		type(activity, R.id.name_edittxt, "Mina Das ");
		// The trailing spaces are typed on purpose; the test below expects the stored name, shop
		// and password to come back trimmed.
		type(activity, R.id.store_edittxt, "Mina Crafts ");
		type(activity, R.id.num_edittxt, phone);
		type(activity, R.id.email_edittxt, email);
		type(activity, R.id.pass_edittxt, pass);
		type(activity, R.id.repass_edittxt, pass);
		activity.findViewById(R.id.rgstr_btn).performClick();
		return activity;
	}

	@Test
	public void registerMakesAnAccountThroughTheMailedCodeThatSignsInAsTyped() {
		// The email and password carry trailing spaces, yet the server is asked about the trimmed
		// email.
		RegisterActivity activity = register("mina@example.com ", "01722000111", "minapass ");
		Intent next = waitForNextActivity(activity);
		assertEquals(AuthOtpActivity.class.getName(), next.getComponent().getClassName());
		String first = server.otpFor("mina@example.com");
		// The code reaches the mailbox only; the app never holds it.
		for (String key : next.getExtras().keySet()) {
			assertNotEquals(key, first, next.getExtras().get(key));
		}
		AuthOtpActivity otp = Robolectric.buildActivity(AuthOtpActivity.class, next).setup().get();
		// Resending replaces the code, so the code entered is read from the server again rather
		// than taken from first.
		otp.findViewById(R.id.resend_code).performClick(); // as once its countdown has run out
		waitUntil(() -> shows(otp, "OTP updated! Check your email"));
		enterCode(otp, server.otpFor("mina@example.com"));
		assertEquals(DeshboardActivity.class.getName(), waitForNextActivity(otp).getComponent().getClassName());
		java.util.Map<String, Object> user = server.row("users", "email", "mina@example.com");
		assertEquals("Mina Das", user.get("name"));
		assertEquals("Mina Crafts", user.get("shop"));
		assertEquals("minapass", user.get("pass"));
		android.content.SharedPreferences auth = otp.getSharedPreferences("auth", Context.MODE_PRIVATE);
		// The stored user_id must equal the id the server gave the new row.
		assertEquals(user.get("id"), auth.getString("user_id", ""));
		assertEquals("status", auth.getString("logged", ""));
		// Signing in again with the same untrimmed inputs must reach Home, so login trims them as
		// registration did.
		LoginActivity login = login("mina@example.com ", "minapass ");
		assertEquals(DeshboardActivity.class.getName(), waitForNextActivity(login).getComponent().getClassName());
	}

	@Test
	public void registerRejectsTakenEmailAndBadPhone() {
		// This email already exists in the stub data, so registration must refuse it.
		RegisterActivity taken = register("karim@example.com", "01722000111", "minapass");
		waitUntil(() -> shows(taken, "Email already registered. Use a different one"));
		// Seven digits fall short of the eleven required.
		RegisterActivity badPhone = register("new@example.com", "0172200", "minapass");
		waitUntil(() -> shows(badPhone, "Enter a valid 11-digit phone number"));
		assertNull(shadowOf(badPhone).getNextStartedActivity());
	}

	/**
	 * Opens the code screen directly with the extras registration would pass, skipping
	 * RegisterActivity.
	 */
	private AuthOtpActivity otpScreen(String email, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthOtpActivity.class)
				.putExtra("name", "Lina Roy").putExtra("shop", "Lina Gifts").putExtra("phone", "01733000222")
				.putExtra("email", email).putExtra("pass", "linapass");
		AuthOtpActivity activity = Robolectric.buildActivity(AuthOtpActivity.class, intent).setup().get();
		enterCode(activity, code);
		return activity;
	}

	private static void enterCode(AuthOtpActivity activity, String code) {
		// Four boxes, one character each, so code needs at least four characters or substring
		// throws.
		int[] boxes = {R.id.edittext_otp1, R.id.edittext_otp2, R.id.edittext_otp3, R.id.edittext_otp4};
		for (int i = 0; i < 4; i++) {
			type(activity, boxes[i], code.substring(i, i + 1));
		}
		activity.findViewById(R.id.verify_btn).performClick();
	}

	@Test
	public void wrongOtpIsRefused() {
		// With a refused code, no users row may be created, and the loading dialog must be closed.
		AuthOtpActivity activity = otpScreen("omar@example.com", "1111");
		waitUntil(() -> shows(activity, "Oops! Wrong OTP. Try again"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(server.row("users", "email", "omar@example.com"));
		assertTrue(ListSupport.loadingDialogGone());
	}

	@Test
	public void registeringWithNoNetworkSaysSoAndClosesTheDialog() throws Exception {
		// A server that has been started and stopped yields a network failure. The finally resets
		// brareno.server to the shared server, so later tests reach it.
		StubServer dead = TestSupport.startServer();
		dead.stop();
		try {
			AuthOtpActivity activity = otpScreen("omar@example.com", "1111");
			waitUntil(() -> shows(activity, "Network error. Please try again"));
			assertTrue(ListSupport.loadingDialogGone());
		} finally {
			System.setProperty("brareno.server", server.url());
		}
	}

	private ForgetActivity forget(String email) {
		// The email arrives through the "transfer_email" extra rather than being typed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class).putExtra("transfer_email", email);
		ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
		activity.findViewById(R.id.forgot_btn).performClick();
		return activity;
	}

	@Test
	public void forgetPasswordSendsLinkOrNamesUnknownEmail() {
		ForgetActivity known = forget("nadia@example.com");
		// A known email makes the screen finish itself.
		waitUntil(known::isFinishing);
		ForgetActivity unknown = forget("ghost@example.com");
		waitUntil(() -> shows(unknown, "Oops! This email is not registered"));
		// An unknown email keeps the screen open to show its message.
		assertTrue(!unknown.isFinishing());
	}
}
