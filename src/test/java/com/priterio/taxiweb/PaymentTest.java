/*
 * Tests the payment form that a FORM_PAYMENT message opens. Each case serves one form, may edit or
 * toggle a section, and presses confirm or cancel. paid() then flattens the latest SET_PAY_ORDER
 * into "pay/card/bonus visibility text;" triples, so each outcome is one string compare.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.priterio.taxiweb.dialogs.Payment_order;

import org.json.JSONObject;
import org.junit.Test;

/** Job 13: FORM_PAYMENT in Payment_order; confirming sends SET_PAY_ORDER as its sections show. */
public class PaymentTest extends AppTest {

	String paid() throws Exception {
		// Reads only the first object of the SET_PAY_ORDER array; each key is looked up as
		// edit_<section>_visibly and edit_<section>_text.
		JSONObject o = new JSONObject(sent("SET_PAY_ORDER")).getJSONArray("SET_PAY_ORDER").getJSONObject(0);
		StringBuilder s = new StringBuilder();
		for (String k : new String[] { "pay", "card", "bonus" })
			s.append(k).append(' ').append(o.getString("edit_" + k + "_visibly")).append(' ').append(o.getString("edit_" + k + "_text")).append(';');
		return s.toString();
	}

	@Test
	public void confirmSendsTheSectionsShown() throws Exception {
		start();
		// All three sections are visible and filled, with pay 350, card 4276 and bonus 50.
		serve("{\"FORM_PAYMENT\":[{\"text\":\"Заказ 77\",\"edit_pay_visibly\":\"true\",\"edit_pay_text\":\"350\",\"edit_card_visibly\":\"true\","
				+ "\"edit_card_text\":\"4276\",\"edit_bonus_visibly\":\"true\",\"edit_bonus_text\":\"50\"}]}");
		Payment_order form = opened(Payment_order.class);
		assertTrue(texts(form).contains("350\n№ карты Безналичного расчета\n4276\nЗаказ 77\nОплата бонусами\n50\n"));
		((EditText) form.findViewById(R.id.payment_edit_pay)).setText("400");
		// The card switch hides the card field, and confirm then reports card visibility as "none"
		// while keeping its text 4276.
		form.findViewById(R.id.switch_payment_dialog_card_title).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.payment_edit_card).getVisibility());
		form.findViewById(R.id.true_payment).performClick();
		assertEquals("pay true 400;card none 4276;bonus true 50;", paid());
		// Confirming closes the form.
		assertTrue(form.isFinishing());

		// Without edit_pay_visibly the sum is shown but not editable, with input type TYPE_NULL.
		// Without bonus fields that section is hidden; it is sent as "false" with empty text,
		// while pay is still reported "true".
		serve("{\"FORM_PAYMENT\":[{\"text\":\"Заказ 78\",\"edit_pay_text\":\"200\",\"edit_card_visibly\":\"true\",\"edit_card_text\":\"5555\"}]}");
		form = opened(Payment_order.class);
		assertEquals(InputType.TYPE_NULL, ((EditText) form.findViewById(R.id.payment_edit_pay)).getInputType());
		assertEquals(View.GONE, form.findViewById(R.id.payment_edit_bonus).getVisibility());
		form.findViewById(R.id.true_payment).performClick();
		assertEquals("pay true 200;card true 5555;bonus false ;", paid());

		serve("{\"FORM_PAYMENT\":[{\"text\":\"Заказ 79\",\"edit_pay_text\":\"100\"}]}");
		// Cancel on order 79 sends nothing, so the next SET_PAY_ORDER read is order 80's, with
		// 120.
		opened(Payment_order.class).findViewById(R.id.false_payment).performClick();
		serve("{\"FORM_PAYMENT\":[{\"text\":\"Заказ 80\",\"edit_pay_text\":\"120\"}]}");
		opened(Payment_order.class).findViewById(R.id.true_payment).performClick();
		assertEquals("cancel sends nothing", "pay true 120;card false ;bonus false ;", paid());

		// Pay is visible and editable while the card field is absent, so card is reported false
		// and empty.
		serve("{\"FORM_PAYMENT\":[{\"text\":\"Заказ 81\",\"edit_pay_visibly\":\"true\",\"edit_pay_text\":\"90\"}]}");
		opened(Payment_order.class).findViewById(R.id.true_payment).performClick();
		assertEquals("an editable sum without the card section", "pay true 90;card false ;bonus false ;", paid());
	}
}
