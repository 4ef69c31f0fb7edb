/*
 * Places an order while signed in, opens it from the all-orders screen and checks its unpaid
 * detail. It then shares the order to WeChat twice and reopens the detail after the server marks
 * it paid. The detail's private wxApi field is swapped by reflection for an IWXAPI that records
 * requests only when they arrive off the main looper, so each share proves it ran on a worker
 * thread. A loopback HTTP server supplies a square share image for the second share.
 * openFromOrderList is also used by OrderSubmitJobTest.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail and status from the user's order list, and its share handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: the share's thumbnail, a recycled one refused
public class OrderDetailJobTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void orderDetailShowsTheStatusAndSharesTheOrder() throws Exception {
		UserOrder placed = OrderSubmitJobTest.submitAnOrder(standIn, true);
		OrderDetailActivity detail = openFromOrderList();
		assertEquals("订单状态：待支付", text(detail, R.id.tv_orderstate));
		assertEquals("78.00", text(detail, R.id.OrderInfoTextTotalPrice));
		assertEquals("去支付", text(detail, R.id.BtnNext));
		assertEquals("联系人：王小二   先生   13800000001", text(detail, R.id.OrderInfoTextUserNameAndSexAndPhone));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.RelativeLayoutNext).getVisibility());

		// the share goes to WeChat (the stand-in that takes it keeps what it is handed), off the UI
		// thread, where the share image's web fetch would be refused
		List<BaseReq> handed = Collections.synchronizedList(new ArrayList<>());
		// wxApi is private, hence the reflection. It is replaced before the share click, so the
		// click reaches this implementation.
		Field api = OrderDetailActivity.class.getDeclaredField("wxApi");
		api.setAccessible(true);
		api.set(detail, new IWXAPI() {
			public boolean registerApp(String appId) { return true; }
			public int getWXAppSupportAPI() { return 0x21020001; }
			// On the main thread this returns false and records nothing. A share sent from the UI
			// thread would leave the list empty, and the await below would never see a request.
			public boolean sendReq(BaseReq req) { return Looper.myLooper() != Looper.getMainLooper() && handed.add(req); }
		});
		detail.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wxquan).performClick();
		StandIn.await("the share", () -> handed.size() == 1);
		SendMessageToWX.Req share = (SendMessageToWX.Req) handed.get(0);
		Map<String, String> stored = standIn.server.order(placed.getOrderKey());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
		assertEquals("我在川香小馆点了餐，订单" + stored.get("myOrderNo"), share.message.description);
		assertEquals("川香小馆", share.message.title);
		assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.endsWith("/shop_offer_detail?i=101"));
		// The thumbnail arrives as encoded bytes, and decoding them shows it was scaled to a width
		// of 100.
		Bitmap thumb = BitmapFactory.decodeByteArray(share.message.thumbData, 0, share.message.thumbData.length);
		assertEquals(100, thumb.getWidth());
		// a share image already 100x100 is its own thumbnail and is still handed on
		ByteArrayOutputStream square = new ByteArrayOutputStream();
		Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, square);
		// Port 0 lets the system pick a free port, which is read back through getAddress. The
		// handler answers every path with the same PNG bytes and a length equal to square.size().
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", ex -> { ex.sendResponseHeaders(200, square.size()); ex.getResponseBody().write(square.toByteArray()); ex.close(); });
		images.start();
		try {
			// Only shareImg changes, so the next share fetches this 100x100 image. The await on a
			// second handed request shows that an image needing no scaling is still sent.
			detail.order.loadOrderFields(Collections.singletonMap("shareImg", "http://127.0.0.1:" + images.getAddress().getPort() + "/square.png"));
			detail.findViewById(R.id.btn_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wxfriend).performClick();
			StandIn.await("the square image's share", () -> handed.size() == 2);
		} finally {
			// Stopping in finally frees the port even when the await fails.
			images.stop(0);
		}

		// once paid, the same list entry opens the detail with that status and nothing to pay
		standIn.server.markOrderPaid(placed.getOrderKey());
		OrderDetailActivity again = openFromOrderList();
		assertEquals("订单状态：已支付", text(again, R.id.tv_orderstate));
		assertNotEquals(View.VISIBLE, again.findViewById(R.id.RelativeLayoutNext).getVisibility());
	}

	/**
	 * Opens row 0 of the all-orders list and waits for two loads. The list fills asynchronously,
	 * and so does the state text, which stays empty until the detail arrives.
	 */
	static OrderDetailActivity openFromOrderList() {
		UserCenterAllOrderActivity orders = Robolectric.buildActivity(UserCenterAllOrderActivity.class).setup().get();
		StandIn.await("the orders", () -> !orders.displayedItems.isEmpty());
		orders.onItemClick(orders.findViewById(R.id.allorderlistview), null, 0, 0);
		// onItemClick only queues the intent, and Robolectric does not start it, so the detail is
		// built from the intent taken off the shadow.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		StandIn.await("the order detail", () -> detail.findViewById(R.id.tv_orderstate) != null
				&& ((TextView) detail.findViewById(R.id.tv_orderstate)).getText().length() > 0);
		return detail;
	}

	/**
	 * Casts without a check, so an id that is not a TextView fails with ClassCastException.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
