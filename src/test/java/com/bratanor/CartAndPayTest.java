/*
 * Robolectric tests that drive the cart and payment screens through the ShopTestBase helpers. Each
 * test signs in with signInNew and fills the cart with fillCart or api calls. It then builds the
 * screen with Robolectric and polls with waitFor, because list loads, coupon answers and page
 * loads finish asynchronously. ADDRESS and VALUES are parallel arrays that fillAddress types into
 * the cart form.
 */
package com.bratanor;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bratanor.Models.AddressModel;
import com.bratanor.activities.AddToCart;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.PayUMoney;
import com.bratanor.activities.Payment;
import com.bratanor.customSPreference.Config;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubhost.Browser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cart and paying, the address checks and the cart's refusal and empty answers. */
public class CartAndPayTest extends ShopTestBase {
    /**
     * ADDRESS and VALUES are paired index by index, so both must keep the same length and order;
     * fillAddress loops over ADDRESS.length.
     */
    static final int[] ADDRESS = {R.id.et_username, R.id.et_address_line1, R.id.et_city, R.id.et_state,
            R.id.et_country, R.id.et_pin, R.id.et_contact_no, R.id.et_contact_email};
    static final String[] VALUES = {"Tess", "1 Main Rd", "Pune", "Goa", "India", "411001", "98765", "t@b.test"};

    static void fillAddress(AddToCart cart) {
        for (int i = 0; i < ADDRESS.length; i++) type(cart, ADDRESS[i], VALUES[i]);
    }

    @Test
    public void cartDeletesAppliesCouponAndSavesTheOrder() throws Exception {
        signInNew("secret77");
        fillCart();
        fillCart();
        EditoeChoise home = Robolectric.buildActivity(EditoeChoise.class).setup().get();
        waitFor(() -> text(home, R.id.tv_cart_text).equals("2"));
        home.findViewById(R.id.editor_cart_btn).performClick();
        AddToCart cart = next(home, AddToCart.class);
        ListView list = cart.findViewById(R.id.cart_list);
        // Two items at 499.00 each give 998.00. Waiting on both the adapter and the total makes
        // sure the list has loaded before its count is checked.
        waitFor(() -> list.getAdapter() != null && text(cart, R.id.tv_final_amount).equals("998.00"));
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row for position 0, so its delete icon can be clicked without the
        // list being laid out; rl_yes then confirms in the deletCart dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_delet_cart).performClick();
        cart.deletCart.findViewById(R.id.rl_yes).performClick();
        // Removing one of the two items brings the total down to 499.00.
        waitFor(() -> list.getAdapter().getCount() == 1 && text(cart, R.id.tv_final_amount).equals("499.00"));

        cart.findViewById(R.id.ly_redeem).performClick();
        type(cart, R.id.et_coupon_code, "SAVE10");
        cart.findViewById(R.id.btn_apply).performClick();
        // SAVE10 gives 10% off, which the order checks below trace: 10% of 499.00 is 49.90,
        // leaving 499.10 payable.
        waitFor(() -> text(cart, R.id.tv_coupne_code_status).equals("Coupon SAVE10 applied: 10% off"));

        fillAddress(cart);
        cart.findViewById(R.id.next_cart_btn).performClick();
        // The Payment screen starts asynchronously, so the test polls with peek, which leaves the
        // intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(Payment.class.getName(), payment.getComponent().getClassName());
        // The order travels as an ArrayList<AddressModel> extra named "list"; its first entry
        // carries the discount and payable sums as strings.
        AddressModel order = ((ArrayList<AddressModel>) payment.getSerializableExtra("list")).get(0);
        assertEquals("49.90", order.coupon_discount);
        assertEquals("499.10", order.payable_amount);
        assertEquals("Pune", order.city);
    }

    @Test
    public void payPageLoadsAndTheGatewayEndsUnpaid() throws Exception {
        signInNew("secret77");
        fillCart();
        // Here the order is made directly through api: the first cart entry's id goes into cart_id
        // as a bracketed list, with an empty coupon.
        String cartId = api("cart_list", null).getJSONObject("data").getJSONArray("CartList").getJSONObject(0).getString("id");
        JSONObject saved = api("save_user_order", "coupon_code=&cart_id=[" + cartId + "]").getJSONObject("data");
        ArrayList<AddressModel> list = new ArrayList<>();
        // Gson maps the saved order's JSON onto AddressModel, the shape that Payment receives from
        // the cart screen.
        list.add(new Gson().fromJson(saved.toString(), AddressModel.class));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Payment.class).putExtra("list", list);
        Payment pay = Robolectric.buildActivity(Payment.class, i).setup().get();
        assertEquals("499.00", text(pay, R.id.tv_order_total));
        // The payable 549.00 is 50.00 above the 499.00 order total; the test pins both as the page
        // shows them.
        assertEquals("549.00", text(pay, R.id.tv_payable_amount));
        pay.findViewById(R.id.btn_pay).performClick();
        PayUMoney payU = next(pay, PayUMoney.class);
        WebView page = payU.findViewById(R.id.webview_payment);
        Browser browser = new Browser();
        // The payment page loads asynchronously, so the test waits until browser.page yields
        // content for this view.
        waitFor(() -> browser.page(page) != null);
        String html = browser.page(page);
        assertTrue(html, html.contains("INR 549.00"));
        // Pay sends the page's form; its client hands the navigation on to the second view
        browser.submit(page);
        WebView next = payU.findViewById(R.id.webview_new);
        assertTrue(browser.follow(next));
        assertFalse("the gateway is asked once, from the second view", browser.follow(page));
        // Failure shows in two ways: the second view's text names the saved order_id as not paid,
        // and a "Fail" toast appears. No further screen is started.
        assertTrue(browser.page(next), browser.page(next).contains("Order " + saved.getString("order_id") + " is not paid"));
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payU).getNextStartedActivity());
    }

    @Test
    public void eachEmptyAddressFieldIsRefused() throws Exception {
        signInNew("secret77");
        fillCart();
        AddToCart cart = Robolectric.buildActivity(AddToCart.class).setup().get();
        ListView list = cart.findViewById(R.id.cart_list);
        waitFor(() -> list.getAdapter() != null);
        // Each pass refills the whole form and then blanks one field, so exactly one field is
        // empty per click. Resetting the toasts first ensures the checked message comes from this
        // click.
        for (int i = 0; i < ADDRESS.length; i++) {
            fillAddress(cart);
            type(cart, ADDRESS[i], "");
            ShadowToast.reset();
            cart.findViewById(R.id.next_cart_btn).performClick();
            // The field's resource name labels the assertion, so a failure says which field was
            // accepted while empty.
            assertEquals("empty " + cart.getResources().getResourceEntryName(ADDRESS[i]),
                    cart.getString(R.string.please_Fill), ShadowToast.getTextOfLatestToast());
        }
        // Idling the main looper runs any queued work before checking that none of the refused
        // clicks started a screen.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void deletingTheLastItemEmptiesTheCart() throws Exception {
        signInNew("secret77");
        fillCart();
        AddToCart cart = Robolectric.buildActivity(AddToCart.class).setup().get();
        ListView list = cart.findViewById(R.id.cart_list);
        waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_delet_cart).performClick();
        cart.deletCart.findViewById(R.id.rl_yes).performClick();
        // Deleting the last item makes the cart start another screen. Waiting for that start marks
        // the end of the delete before the empty list and the "0" cart count in Config are
        // checked.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", Config.getCartCount());
    }

    @Test
    public void refusedCouponAndEmptyCartShowTheServerAnswer() throws Exception {
        signInNew("secret77");
        AddToCart cart = Robolectric.buildActivity(AddToCart.class).setup().get();
        // With nothing in the cart, the screen opens EditoeChoise on its own, and the test waits
        // for that first.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(EditoeChoise.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // The coupon is then tried on the same screen. The refusal text must appear both in the
        // status view and as a toast.
        type(cart, R.id.et_coupon_code, "OLD5");
        cart.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> text(cart, R.id.tv_coupne_code_status).equals("Invalid coupon code"));
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
    }
}
