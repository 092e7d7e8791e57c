package br.com.bellalio.minhaoiempresas.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input rules behind the forms' Continue buttons (CNPJ, CPF, CEP, phone), beyond the single
 * invalid value each job test types. No Android runtime needed.
 */
public class ValidatorUtilsTest {

    /** The document field holds the masked CNPJ: only the full mask with its four separators passes. */
    @Test
    public void cnpjRuleTakesTheMaskedFormOnly() {
        assertTrue(ValidatorUtils.isValidCNPJ("11.222.333/0001-81"));
        assertFalse(ValidatorUtils.isValidCNPJ("11222333000181"));
        assertFalse(ValidatorUtils.isValidCNPJ("11.222.333-0001/81"));
        assertFalse(ValidatorUtils.isValidCNPJ("11.222.333/0001-8a"));
        assertFalse(ValidatorUtils.isValidCNPJ("11.222.333/0001-811"));
        assertFalse(ValidatorUtils.isValidCNPJ(null));
    }

    /** The checkout's CPF, unmasked by its caller: both check digits, the 0 for a remainder of 10, the repeated digits. */
    @Test
    public void cpfRuleChecksBothDigitsAndRefusesRepeatedDigits() {
        assertTrue(ValidatorUtils.isValidCPF("52998224725"));
        assertTrue(ValidatorUtils.isValidCPF("12345678909"));
        assertTrue(ValidatorUtils.isValidCPF(StringUtils.normalize("529.982.247-25")));
        assertFalse(ValidatorUtils.isValidCPF("52998224715"));
        assertFalse(ValidatorUtils.isValidCPF("52998224724"));
        assertFalse(ValidatorUtils.isValidCPF("12345678919"));
        // these pass the check digits: only the list of repeated digits refuses them
        assertFalse(ValidatorUtils.isValidCPF("00000000000"));
        assertFalse(ValidatorUtils.isValidCPF("11111111111"));
        assertFalse(ValidatorUtils.isValidCPF("5299822472"));
        assertFalse(ValidatorUtils.isValidCPF(""));
    }

    /** CEP: eight digits, with or without its mask. Phone: the landline or the mobile mask, nothing longer. */
    @Test
    public void cepAndPhoneLengthRules() {
        assertTrue(ValidatorUtils.isValidCep("20040-002"));
        assertTrue(ValidatorUtils.isValidCep("20040002"));
        assertFalse(ValidatorUtils.isValidCep("2004-002"));
        assertFalse(ValidatorUtils.isValidCep("20040-0021"));
        assertFalse(ValidatorUtils.isValidCep(null));

        assertTrue(ValidatorUtils.isValidPhone("(21) 33334444"));
        assertTrue(ValidatorUtils.isValidPhone("(21) 987654321"));
        assertFalse(ValidatorUtils.isValidPhone("(21) 9876543210"));
    }
}
