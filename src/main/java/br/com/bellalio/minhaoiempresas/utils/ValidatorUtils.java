package br.com.bellalio.minhaoiempresas.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class ValidatorUtils {

    private static final int CEP_LENGTH = 8;
    /**
     * A masked CNPJ is 14 digits plus 4 separators.
     */
    public static final int CNPJ_LENGTH = 18;

    private static final int PHONE_MIN_LENGTH = 13;
    private static final int PHONE_MAX_LENGTH = 14;

    private static final int[] DIGITS_CPF = new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final String[] BLACKLIST_CPF = new String[]{
            "00000000000",
            "11111111111",
            "22222222222",
            "33333333333",
            "44444444444",
            "55555555555",
            "66666666666",
            "77777777777",
            "88888888888",
            "99999999999",};

    /**
     * Here '.' matches any character. Combined with the 18-character length check, only input with
     * all four separators present passes.
     */
    private static final String REGEX_CNPJ = "\\d{2}.?\\d{3}.?\\d{3}/?\\d{4}-?\\d{2}";

    private static final Pattern PATTERN_CNPJ = Pattern.compile(REGEX_CNPJ);


    public static boolean isValidCNPJLength(String cnpj) {
        return StringUtils.isNotEmpty(cnpj) && cnpj.length() == CNPJ_LENGTH;
    }

    /**
     * Gera um dígito verificador do CPF
     *
     * @param num String
     * @return int
     */
    private static int checkDigits(String num, int[] multipliers) {
        int sum = 0;
        int resto = 0;
        for (int i = num.length() - 1; i >= 0; i--) {
            // Non-digit characters throw NumberFormatException, so the CPF must already be
            // unmasked.
            int num_i = Integer.parseInt(num.substring(i, i + 1));
            int mult = multipliers[multipliers.length - num.length() + i];
            int prod = num_i * mult;
            sum += prod;
        }
        resto = 11 - (sum % 11);
        if (resto > 9) {
            resto = 0;
        }
        return resto;
    }


    /** <p>Return if a CNPJ id is valid or not, checking its length and format.
     * @param cnpj CNPJ file format
     */
    public static boolean isValidCNPJ(String cnpj) {
        boolean result = false;

        if (isValidCNPJLength(cnpj)) {
            if (PATTERN_CNPJ.matcher(cnpj).matches()) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Verifica se o CPF é válido ou não
     *
     * @param cpf CPF já sem máscara
     */
    public static boolean isValidCPF(String cpf) {
        if (!StringUtils.isEmpty(cpf)) {
            // O tamanho tem que ser de 11 números
            if (cpf.length() != 11) {
                return false;
            }

            // Verifica contra a blacklist
            for (String black : BLACKLIST_CPF) {
                if (cpf.equals(black)) {
                    return false;
                }
            }

            String num1 = cpf.substring(0, 9);
            int dig1 = checkDigits(num1, DIGITS_CPF);
            String num2 = cpf.substring(0, 9) + dig1;
            int dig2 = checkDigits(num2, DIGITS_CPF);

            return cpf.equals(cpf.substring(0, 9) + String.valueOf(dig1) + String.valueOf(dig2));
        }

        return false;
    }

    /**
     * Verifica se o telefone é válido ou não
     */
    public static boolean isValidPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            // O tamanho tem que ser entre 13 e 14 digitos
            return phone.length() >= PHONE_MIN_LENGTH && phone.length() <= PHONE_MAX_LENGTH;
        }

        return false;
    }

    /**
     * Verifica se o e-mail é válido ou não
     */
    public static boolean isValidEmail(String email) {
        if (StringUtils.isNotEmpty(email)) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return false;
    }

    /**
     * Verifica se o CEP é válido ou não
     */
    public static boolean isValidCep(String cep) {
        if (!StringUtils.isEmpty(cep)) {
            cep = StringUtils.normalize(cep);

            // O tamanho normalizado tem que ser exatamente de 8 dígitos
            return cep.length() == CEP_LENGTH;
        }

        return false;
    }
}
