package com.evrotia.goscreenlock.theme.zero.notifier.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneSmsInfoTest {
	private static SmsInfo sms(String number, String content, int count) {
		SmsInfo info = new SmsInfo();
		info.setType(1);
		info.setmNumber(number);
		info.setmName("Ann");
		info.setmContent(content);
		info.setmCount(count);
		return info;
	}

	private static PhoneInfo call(String number, int count) {
		PhoneInfo info = new PhoneInfo();
		info.setType(0);
		info.setmNumber(number);
		info.setmCount(count);
		return info;
	}

	@Test
	public void mergeKeyIsTypePlusNumberAsInfoManagerBuildsIt() {
		SmsInfo first = sms("5550100", "hi", 1);
		SmsInfo second = sms("5550100", "there", 2);
		// InfoManager's screen-off key: type + "" + number
		assertEquals(first.getType() + "" + first.getmNumber(), first.getStrType());
		assertEquals("15550100", first.getStrType());
		assertTrue(first.isMerge(second));
		assertFalse(first.isMerge(sms("5550199", "hi", 1)));

		PhoneInfo phone = call("5550100", 1);
		assertEquals("05550100", phone.getStrType());
		assertTrue(phone.isMerge(call("5550100", 2)));
		assertFalse(phone.isMerge(first));
		assertFalse(first.isMerge(phone));
	}

	@Test
	public void compareDropsOnlyExactDuplicates() {
		assertTrue(sms("5550100", "hi", 1).compare(sms("5550100", "hi", 1)));
		assertFalse(sms("5550100", "hi", 1).compare(sms("5550100", "hi again", 2)));
		assertFalse(sms("5550100", "hi", 1).compare(sms("5550100", "hi", 2)));
		assertTrue(call("5550100", 1).compare(call("5550100", 1)));
		assertFalse(call("5550100", 1).compare(call("5550100", 2)));
		assertFalse(call("5550100", 1).compare(sms("5550100", null, 1)));
	}
}
