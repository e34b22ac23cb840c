/*
 * Pins the input rules in CheckRule for ID numbers, phone numbers and mail addresses, with
 * accepted and refused examples of each. checkShenfenzheng accepts either case of the final X and
 * refuses null, and sfzToX turns a trailing lower-case x into the capital.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckRuleTest {

    @Test
    public void idNumberNeeds18CharactersARealBirthDateAndItsCheckCharacter() {
        assertTrue(CheckRule.checkShenfenzheng("11010519491231002X"));
        assertTrue(CheckRule.checkShenfenzheng("11010519491231002x"));
        assertFalse(CheckRule.checkShenfenzheng("110105194912310021"));   // wrong check character
        assertFalse(CheckRule.checkShenfenzheng("320111199002300013"));   // 30 February
        assertFalse(CheckRule.checkShenfenzheng("32011119900307001"));    // 17 characters
        assertFalse(CheckRule.checkShenfenzheng(null));
    }

    @Test
    public void idNumberIsSentWithACapitalX() {
        assertEquals("11010519491231002X", CheckRule.sfzToX("11010519491231002x"));
    }

    @Test
    public void phoneAndMail() {
        assertTrue(CheckRule.checkTel("13800000001"));
        // Identical except for the second digit, so that digit alone decides acceptance.
        assertFalse(CheckRule.checkTel("12800000001"));
        assertTrue(CheckRule.checkMail("zhang.san@example.com.cn"));
        // A domain with no dot after the @ part is refused.
        assertFalse(CheckRule.checkMail("zhangsan@example"));
    }
}
