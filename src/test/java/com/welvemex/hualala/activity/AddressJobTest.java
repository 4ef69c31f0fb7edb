package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.awaitToast;
import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static com.welvemex.hualala.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.resource.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Delivery addresses from the user centre: add two, edit one, delete one, the list as the stand-in holds it. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {
	/**
	 * Supplies the signed-in account's addresses and stores the saves and deletes.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** The rows the list shows, "name phone address" each (the add footer left out). */
	private static List<String> rows(ListView list) {
		List<String> shown = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the add footer, so the loop stops one short. For example, a
		// count of 3 yields rows 0 and 1.
		for (int i = 0; i < adapter.getCount() - 1; i++) {
			// With a null convertView the adapter builds a fresh row, so the texts come from the
			// data and not from a recycled view.
			android.view.View row = adapter.getView(i, null, list);
			shown.add(((TextView) row.findViewById(R.id.tv_username)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_phonenumber)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_useraddress)).getText());
		}
		return shown;
	}

	/** Back on the list (resumed): it loads again; its rows. */
	private static List<String> reload(ActivityController<UserAddressActivity> list) {
		// The adapter reference is kept so that the wait can detect a new adapter. A reload that
		// shows the same rows still counts as loaded.
		Object before = list.get().addressAdapter;
		// Pausing and resuming is how the list is returned to after the edit screen closes, and it
		// triggers the reload.
		list.pause().resume();
		StandIn.await("the addresses to load", () -> list.get().addressAdapter != before);
		return rows(list.get().addressList);
	}

	private static void click(UserAddressActivity list, int position) {
		ListView view = list.addressList;
		view.performItemClick(view, position, view.getAdapter().getItemId(position));
	}

	private static void save(ChangeUserAddressActivity edit, String name, String phone, String address) {
		type(edit, R.id.et_name, name);
		type(edit, R.id.et_phone, phone);
		type(edit, R.id.et_address, address);
		edit.findViewById(R.id.RelativeLayoutNext).performClick();
		// The edit screen finishes only once the save has gone through, so its finishing is the
		// signal to reload.
		StandIn.await("the address to be saved", edit::isFinishing);
	}

	@Test
	public void addTwoEditOneDeleteOne() {
		// Signing in first gives the user centre an account whose address menu can open.
		assertTrue(ProfileJobsTest.signIn("123456"));
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		home.getTabHost().setCurrentTab(3);
		UserCenterActivity centre = (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
		// The menu entry with this id appears only after the centre has loaded, so the test waits
		// for it before clicking.
		StandIn.await("the account menu", () -> centre.findViewById(30583 + 8) != null);
		centre.findViewById(30583 + 8).performClick();
		Intent opened = shadowOf(centre).getNextStartedActivity();
		assertEquals(UserAddressActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<UserAddressActivity> list = Robolectric.buildActivity(UserAddressActivity.class, opened).setup();
		StandIn.await("the addresses to load", () -> list.get().addressAdapter != null);
		List<String> before = rows(list.get().addressList);

		// Position before.size() is the footer, one past the last address row, and it opens an
		// empty edit screen for adding.
		click(list.get(), before.size());
		ChangeUserAddressActivity add = next(list.get(), ChangeUserAddressActivity.class);
		type(add, R.id.et_name, "王五");
		// The phone "12345" is refused with a toast and the screen stays open, so the same screen
		// is saved again below with a valid number.
		type(add, R.id.et_phone, "12345");
		type(add, R.id.et_address, "幸福路1号");
		add.findViewById(R.id.RelativeLayoutNext).performClick();
		awaitToast("请填写正确的手机号码");
		save(add, "王五", "13700000005", "幸福路1号");
		// The footer moves down after each add, so its position comes from a fresh reload.
		click(list.get(), reload(list).size());
		save(next(list.get(), ChangeUserAddressActivity.class), "赵六", "13700000006", "和平街2号");
		List<String> two = reload(list);
		assertEquals(before.size() + 2, two.size());
		assertTrue(two.contains("王五 13700000005 幸福路1号"));
		assertTrue(two.contains("赵六 13700000006 和平街2号"));

		click(list.get(), two.indexOf("王五 13700000005 幸福路1号"));
		ChangeUserAddressActivity edit = next(list.get(), ChangeUserAddressActivity.class);
		assertEquals("幸福路1号", ((TextView) edit.findViewById(R.id.et_address)).getText().toString());
		((RadioButton) edit.findViewById(R.id.rb1)).setChecked(true);
		save(edit, "王五", "13700000005", "幸福路9号");
		List<String> edited = reload(list);
		assertTrue(edited.contains("王五 13700000005 幸福路9号"));
		// Editing must change a row in place: the count stays the same as after the two adds.
		assertEquals(two.size(), edited.size());

		click(list.get(), edited.indexOf("赵六 13700000006 和平街2号"));
		ChangeUserAddressActivity delete = next(list.get(), ChangeUserAddressActivity.class);
		delete.findViewById(R.id.rel_delete_address).performClick();
		StandIn.await("the address to be deleted", delete::isFinishing);
		List<String> after = reload(list);
		// One net address remains out of the two added and one deleted, and it is the edited one.
		assertEquals(before.size() + 1, after.size());
		assertTrue(after.contains("王五 13700000005 幸福路9号"));
		assertTrue(!after.contains("赵六 13700000006 和平街2号"));
	}
}
