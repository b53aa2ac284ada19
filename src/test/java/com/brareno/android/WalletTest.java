/*
 * Covers the wallet screens: balance and income figures, add-money links and payment choice, the
 * FAQ, saving payout methods, withdrawing and the balance statement. Unlike the other classes, it
 * starts a fresh test server before each test and stops it after, because several tests change
 * server rows or stop the server to cut the network. Screens are reached from the home screen
 * through follow, which builds the next screen from the intent the previous one started, so extras
 * pass along as they do in the app. List rows are read by binding the adapter directly.
 */
package com.brareno.android;

import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * The current test's server, replaced in each startServer.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		// The screens open with an animated loading dialog: frames run only as waitUntil moves the clock.
		ShadowChoreographer.setPaused(true);
		// A server per test means a test that edits rows or stops the server leaves the next test
		// unaffected.
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		// Runs even when the test fails, so each test's server is shut down.
		server.stop();
	}

	private static void signIn(String userId) {
		// commit writes at once, so the id is stored before the next screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
	}

	/** The screen the activity just opened, started with the intent it sent. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// The started intent is consumed here, so each call follows the next screen started; if
		// none was started, the class check fails with a NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static <T extends Activity> T fromHome(int entry, Class<T> screen) {
		// A new home screen is built for each call, so every path starts from a home button as a
		// user's would.
		DeshboardActivity home = Robolectric.buildActivity(DeshboardActivity.class).setup().get();
		home.findViewById(entry).performClick();
		return follow(home, screen);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Row position of a list, bound by the screen's own adapter. */
	@SuppressWarnings("unchecked")
	private static View row(Activity activity, int list, int position) {
		// The cast is unchecked, and the holder is created as view type 0, so the helper suits
		// lists with a single row type.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
		// Binding directly skips any wait for RecyclerView layout and reaches rows outside the
		// visible area.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.findViewById(list), 0);
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	private static int rows(Activity activity, int list) {
		RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
		// A list whose adapter is not set yet counts as zero rows, so waits on the count work
		// before the first load.
		return adapter == null ? 0 : adapter.getItemCount();
	}

	@Test
	public void walletShowsNameBalanceAndEachIncomeFigure() {
		signIn("1");
		WalletActivity wallet = fromHome(R.id.btn_wallet, WalletActivity.class);
		// The amount first shows user 1's balance of 2500.00; each card click replaces it with
		// that card's figure, and the cards and figures are parallel arrays.
		waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.txt_income_amount).equals("৳ 2500.00"));
		assertEquals("Rahim Uddin", text(wallet.getWindow().getDecorView(), R.id.txt_user_name));
		// The minus row stays hidden because this balance is not negative.
		assertEquals(View.GONE, wallet.findViewById(R.id.minus_linear).getVisibility());
		int[] cards = {R.id.linear23, R.id.linear25, R.id.linear27, R.id.linear39, R.id.linear41, R.id.linear43};
		String[] figures = {"150.00", "220.00", "1340.00", "5120.00", "18250.00", "11700.00"};
		for (int i = 0; i < cards.length; i++) {
			wallet.findViewById(cards[i]).performClick();
			String figure = "৳ " + figures[i];
			waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.txt_income_amount).equals(figure));
		}
	}

	@Test
	public void incomeFigureNotWorkedOutYetShowsZero() {
		// With today's income set to null on the server, that card must show 0.00 and not keep the
		// balance figure.
		server.row("users", "id", "3").put("today_income", null);
		signIn("3");
		WalletActivity wallet = fromHome(R.id.btn_wallet, WalletActivity.class);
		waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.txt_income_amount).equals("৳ 800.00"));
		wallet.findViewById(R.id.linear23).performClick();
		waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.txt_income_amount).equals("৳ 0.00"));
	}

	@Test
	public void addMoneyOpensTheLinksTheServerGivesAndIgnoresAnEmptyOne() {
		// One link setting is set to null on the server; FQ must open the privacy link once
		// settings arrive, and a later SP click must start nothing.
		server.settings().put("facebook_link", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyActivity.class).putExtra("amount", "100");
		AddMoneyActivity addMoney = Robolectric.buildActivity(AddMoneyActivity.class, intent).setup().get();
		Intent[] opened = new Intent[1];
		// The click is repeated inside the wait because, before the settings arrive, it starts
		// nothing and getNextStartedActivity returns null.
		waitUntil(() -> {
			addMoney.findViewById(R.id.FQ).performClick(); // does nothing until the settings have come
			return (opened[0] = shadowOf(addMoney).getNextStartedActivity()) != null;
		});
		assertEquals("https://brareno.example/privacy", opened[0].getDataString());
		addMoney.findViewById(R.id.SP).performClick();
		assertNull(shadowOf(addMoney).getNextStartedActivity());
	}

	@Test
	public void negativeBalanceOpensAddMoneyWhichForwardsToTheChosenMethod() {
		signIn("2");
		WalletActivity wallet = fromHome(R.id.btn_wallet, WalletActivity.class);
		// User 2's balance is negative, so the minus row shows; clicking it opens add money with
		// the amount due, 350.0 followed by the taka sign.
		waitUntil(() -> wallet.findViewById(R.id.minus_linear).getVisibility() == View.VISIBLE);
		wallet.findViewById(R.id.minus_linear).performClick();
		AddMoneyActivity addMoney = follow(wallet, AddMoneyActivity.class);
		assertEquals("350.0৳", text(addMoney.getWindow().getDecorView(), R.id.bl));
		addMoney.findViewById(R.id.linear43).performClick();
		// Continuing with no method chosen only shows the Bengali prompt and starts nothing.
		waitUntil(() -> shows(addMoney, "দয়া করে পেমেন্ট মেথড সিলেক্ট করুন"));
		assertNull(shadowOf(addMoney).getNextStartedActivity());
		// Each method choice followed by continue starts that method's screen with the same
		// amount, from the same add-money screen.
		addMoney.findViewById(R.id.Bkash).performClick();
		addMoney.findViewById(R.id.linear43).performClick();
		MoneyBkashActivity bkash = follow(addMoney, MoneyBkashActivity.class);
		assertEquals("bKash", text(bkash.getWindow().getDecorView(), R.id.txt_method));
		assertEquals("Amount: 350.0৳", text(bkash.getWindow().getDecorView(), R.id.txt_amount));
		addMoney.findViewById(R.id.Nogad).performClick();
		addMoney.findViewById(R.id.linear43).performClick();
		MoneyNagadActivity nagad = follow(addMoney, MoneyNagadActivity.class);
		assertEquals("Amount: 350.0৳", text(nagad.getWindow().getDecorView(), R.id.txt_amount));
	}

	@Test
	public void faqAnswerExpandsAndCollapses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyActivity.class).putExtra("amount", "100");
		AddMoneyActivity addMoney = Robolectric.buildActivity(AddMoneyActivity.class, intent).setup().get();
		addMoney.findViewById(R.id.QE).performClick();
		GeneralFaqActivity faq = follow(addMoney, GeneralFaqActivity.class);
		// The FAQ opened from add money has nine entries, and row 1 is bound directly.
		assertEquals(9, rows(faq, R.id.recyclerview1));
		View item = row(faq, R.id.recyclerview1, 1);
		assertEquals("ডেলিভার চার্জ কত?", text(item, R.id.title));
		View answer = item.findViewById(R.id.linear3);
		assertEquals(View.GONE, answer.getVisibility());
		// The first arrow click shows the answer at once; hiding it after the second click is
		// waited for, because it is not yet done when the click returns.
		item.findViewById(R.id.Arrow).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		item.findViewById(R.id.Arrow).performClick();
		waitUntil(() -> answer.getVisibility() == View.GONE);
	}

	private static void save(AddMethodActivity screen, int method, String number) {
		((Spinner) screen.findViewById(R.id.spinner_account_type)).setSelection(method);
		((EditText) screen.findViewById(R.id.edittext_account_no)).setText(number);
		// Callers wait on the text this produces, since the result comes back asynchronously.
		screen.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void addMethodSaveWithNoNetworkSaysSoAndCanBeTriedAgain() {
		signIn("1");
		AddMethodActivity screen = fromHome(R.id.btn_add_method, AddMethodActivity.class);
		// User 1 starts with two saved methods; stopping the server before the save makes the
		// request fail.
		waitUntil(() -> rows(screen, R.id.recyclerview_wallet) == 2);
		server.stop();
		save(screen, 1, "01799000111");
		waitUntil(() -> shows(screen, "Network error. Please try again"));
		TextView button = screen.findViewById(R.id.btn_save);
		// After the failure the button is enabled again with its first label and the loading
		// dialog is gone, so the save can be tried again.
		assertTrue(button.isEnabled());
		assertEquals("Save Now", button.getText().toString());
		assertTrue(ListSupport.loadingDialogGone());
	}

	@Test
	public void addMethodListsSavesAndRefusesDuplicatesLimitAndShortNumbers() {
		signIn("1");
		AddMethodActivity screen = fromHome(R.id.btn_add_method, AddMethodActivity.class);
		waitUntil(() -> rows(screen, R.id.recyclerview_wallet) == 2);
		assertEquals("01711000009", text(row(screen, R.id.recyclerview_wallet, 1), R.id.txt_account_number));
		// A new method and number add a third row, named after spinner choice 1.
		save(screen, 1, "01799000111");
		waitUntil(() -> shows(screen, "Wallet saved successfully") && rows(screen, R.id.recyclerview_wallet) == 3);
		assertEquals("bKash", text(row(screen, R.id.recyclerview_wallet, 2), R.id.txt_account_name));
		// The same method and number again must be refused as a duplicate.
		save(screen, 1, "01799000111");
		waitUntil(() -> shows(screen, "This method & number already exists"));
		save(screen, 2, "0179900");
		// Checked without waiting, so the eleven-digit rule is applied before any request; the
		// seven-digit number gets the field error.
		assertEquals("Enter 11 digit number", ((EditText) screen.findViewById(R.id.edittext_account_no)).getError().toString());

		// User 3 already has six methods, the cap, so a seventh is refused.
		signIn("3");
		AddMethodActivity full = Robolectric.buildActivity(AddMethodActivity.class).setup().get();
		waitUntil(() -> rows(full, R.id.recyclerview_wallet) == 6);
		save(full, 2, "01911000099");
		waitUntil(() -> shows(full, "You can only add up to 6 accounts"));
	}

	private static void pickAmount(WithdrawActivity screen, int position) {
		// Clicks the amount inside a row that the adapter binds directly, not inside a laid-out
		// child.
		row(screen, R.id.recyclerview1, position).findViewById(R.id.txt_amount_item).performClick();
	}

	@Test
	@Config(qualifiers = "b+bn+BD") // a Bengali-locale phone, whose number formats write Bengali digits
	public void withdrawChargesTwoPercentRefusesOverdraftAndRecordsTheRequest() {
		signIn("1");
		WithdrawActivity screen = fromHome(R.id.btn_withdraw, WithdrawActivity.class);
		View root = screen.getWindow().getDecorView();
		// Even under the Bengali locale the balance keeps ASCII digits, so this screen does not
		// format amounts by device locale.
		waitUntil(() -> text(root, R.id.txt_balance).equals("2500 ৳"));
		((Spinner) screen.findViewById(R.id.spinner_method)).setSelection(1);
		// Choosing method 1 fills in the number saved for it.
		waitUntil(() -> text(root, R.id.et_number).equals("01711000001"));
		// Row 22 totals 3060.00, that is 3000 plus 2 percent (60), which is above the 2500
		// balance, so the withdraw must be refused.
		pickAmount(screen, 22);
		assertEquals("3060.00৳", text(root, R.id.txt_total_deduction));
		screen.findViewById(R.id.btn_withdraw).performClick();
		waitUntil(() -> shows(screen, "Insufficient balance"));
		// Row 0 is 100: a 2 percent charge of 2.00 makes 102.00, within the balance.
		pickAmount(screen, 0);
		assertEquals("100.00৳", text(root, R.id.txt_summary_amount));
		assertEquals("2.00৳", text(root, R.id.txt_charge));
		assertEquals("102.00৳", text(root, R.id.txt_total_deduction));
		screen.findViewById(R.id.btn_withdraw).performClick();
		// The loading ProgressDialog is an AlertDialog too: wait for the success dialog itself.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_method) != null);
		// The success dialog names the method, its Lottie view must load a composition, and
		// closing it finishes the screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("bKash", text(dialog.getWindow().getDecorView(), R.id.txt_dialog_method));
		LottieAnimationView lottie = dialog.findViewById(R.id.lottie_view);
		waitUntil(() -> lottie.getComposition() != null);
		dialog.findViewById(R.id.btn_close).performClick();
		waitUntil(screen::isFinishing);

		// New screens show 2500 minus 102, which is 2398, and the statement's newest row records
		// -102 with that balance.
		WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		waitUntil(() -> text(again.getWindow().getDecorView(), R.id.txt_balance).equals("2398 ৳"));
		BalanceStatementActivity statement = Robolectric.buildActivity(BalanceStatementActivity.class).setup().get();
		waitUntil(() -> rows(statement, R.id.recyclerview1) > 0);
		View newest = row(statement, R.id.recyclerview1, 0);
		assertEquals("bKash - টাকা উত্তোলন", text(newest, R.id.txt_details));
		assertEquals("-102", text(newest, R.id.txt_amount));
		assertEquals("2398", text(newest, R.id.txt_balance));
	}

	@Test
	public void withdrawBeforeAnyWalletHasComeAsksForAMethod() {
		signIn("1");
		server.stop(); // the withdraw details never come
		WithdrawActivity screen = fromHome(R.id.btn_withdraw, WithdrawActivity.class);
		// With the server stopped, the wait lasts only until the loading dialog is dropped; the
		// withdraw must then ask for a method because none has been loaded.
		waitUntil(ListSupport::loadingDialogGone);
		pickAmount(screen, 0);
		screen.findViewById(R.id.btn_withdraw).performClick();
		waitUntil(() -> shows(screen, "Please select a payment method"));
	}

	@Test
	public void balanceStatementListsNewestFirstAndPages() {
		signIn("1");
		BalanceStatementActivity screen = fromHome(R.id.btn_balance_statement, BalanceStatementActivity.class);
		// The first page holds 30 rows, newest first, topped by order #1124 with +50.
		waitUntil(() -> rows(screen, R.id.recyclerview1) == 30);
		assertEquals("Order profit #1124", text(row(screen, R.id.recyclerview1, 0), R.id.txt_details));
		assertEquals("+50", text(row(screen, R.id.recyclerview1, 0), R.id.txt_amount));
		NestedScrollView scroll = screen.findViewById(R.id.vscroll2);
		// The content must be taller than the viewport before scrolling; scrollTo with the full
		// content height is clamped to the end, and reaching it loads one more row, the oldest,
		// #1001.
		waitUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitUntil(() -> rows(screen, R.id.recyclerview1) == 31);
		assertEquals("Order profit #1001", text(row(screen, R.id.recyclerview1, 30), R.id.txt_details));
	}
}
