package com.brareno.android;

import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Reads the list screens: their rows once laid out, and what they start. */
final class ListSupport {

	private ListSupport() {
	}

	/** Opens a screen; frames wait for the clock, as its loading dialog animates from the start. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** What a pull gesture ends in: the spinner shows and the screen's refresh listener runs. */
	static void pull(SwipeRefreshLayout swipe) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	static int count(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** Waits until the list holds n rows and its first row is laid out. */
	static RecyclerView rows(Activity activity, int listId, int n) {
		RecyclerView list = activity.findViewById(listId);
		waitUntil(() -> count(list) == n && list.findViewHolderForAdapterPosition(0) != null);
		return list;
	}

	static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Intent started(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static boolean loadingDialogGone() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing();
	}
}
