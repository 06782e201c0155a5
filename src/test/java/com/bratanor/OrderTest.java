/*
 * Drives ordering against the local server. One test registers a fresh user, opens the order form
 * from the editor's-choice pager, picks the second style, raises the quantity to 2, submits for a
 * price, then adds to cart and reads the cart back over HTTP. The other opens the form for an
 * unknown product id, then calls notifyData directly to check that the cart button is refused and
 * the total stays blank. Network answers land on the main looper, so each step waits through
 * waitFor.
 */
package com.bratanor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.bratanor.Models.OrderDetailModel;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.OrderForm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ordering a product, and OrderForm's answers by result type. */
public class OrderTest extends ShopTestBase {

    @Test
    public void orderNowPricesTheItemAndPutsItInTheCart() throws Exception {
        // A brand-new user starts with an empty cart, which is what lets the later check expect
        // exactly one cart entry.
        signInNew("secret77");
        EditoeChoise home = Robolectric.buildActivity(EditoeChoise.class).setup().get();
        ViewPager pager = home.findViewById(R.id.image_viewer);
        // The pager's adapter is set asynchronously, so order-now is tapped only after it exists.
        waitFor(() -> pager.getAdapter() != null);
        home.findViewById(R.id.ordernow_editorchoice).performClick();
        OrderForm form = next(home, OrderForm.class);
        Spinner style = form.findViewById(R.id.sp_style_selector);
        waitFor(() -> style.getAdapter() != null);
        // The server offers two styles here, and index 1 selects the second.
        assertEquals(2, style.getAdapter().getCount());
        style.setSelection(1);
        form.findViewById(R.id.tv_increase_btn).performClick();
        form.findViewById(R.id.btn_order_submit).performClick();
        // Worked number: a total of 1098.00 at quantity 2 is 549.00 per piece for the chosen
        // style.
        waitFor(() -> text(form, R.id.tv_total_price).equals("1098.00"));
        assertEquals("2", text(form, R.id.tv_total_quantity));

        form.findViewById(R.id.btn_addto_cart_button).performClick();
        // Add to cart starts the next screen only after a server round trip, so this waits instead
        // of checking at once.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(EditoeChoise.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject cart = api("cart_list", null).getJSONObject("data");
        assertEquals(1, cart.getJSONArray("CartList").length());
        assertEquals("1098.00", cart.getJSONObject("tot_amt").getString("finalamount"));
    }

    @Test
    public void unknownProductErrorsAndEmptyAnswersChangeNothing() throws Exception {
        signInDemo();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderForm.class).putExtra("order_prodect_id", "999");
        OrderForm form = Robolectric.buildActivity(OrderForm.class, i).setup().get();
        waitFor(() -> "Product not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((Spinner) form.findViewById(R.id.sp_style_selector)).getAdapter());

        // notifyData is fed by hand: first a single row priced 10.00 with true, then an empty list
        // with false.
        ArrayList<OrderDetailModel> priced = new ArrayList<>();
        priced.add(new OrderDetailModel());
        priced.get(0).total_amount = "10.00";
        form.notifyData(priced, true);
        form.notifyData(new ArrayList<>(), false);
        form.findViewById(R.id.btn_order_submit).performClick();
        form.findViewById(R.id.btn_addto_cart_button).performClick();
        // Runs whatever the two clicks posted before the toast and the total are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Submit Data First", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tv_total_price));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
