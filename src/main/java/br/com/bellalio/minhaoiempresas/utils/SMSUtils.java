package br.com.bellalio.minhaoiempresas.utils;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import br.com.bellalio.log.LogUtil;

public class SMSUtils {

    private final static String TAG = SMSUtils.class.getName();

    //Get the sms message from the intent
    public static String getTokenFromSms(Intent intent) {

        String str = "";
        String numberFrom = "";
        String msg = "";

        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            // The "pdus" extra holds one raw PDU per message part. Only the last part's body and
            // sender survive the loop.
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {


                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                str += "SMS from "
                        + msgs[i].getOriginatingAddress();
                str += "\n";

                msg = msgs[i].getMessageBody().toString();
                numberFrom = msgs[i].getOriginatingAddress();
            }
            //---display the new SMS message---
            LogUtil.debug(TAG, "SMS Recebido! Infos: " + str);
            //numero curto tem 5 ou 6 digitos e envia sms com conteudo
            if (numberFrom != null && numberFrom.length() < 7 && msg != null && msg.length() > 0 && msg.contains(":")) {

                try {
                    String arr[] = msg.split(":");
                    // If nothing follows the colon, split returns one element. The exception is
                    // logged and null is returned.
                    return arr[1].trim().replace(".", "");
                } catch (Exception e) {
                    LogUtil.debug(TAG, "Código recebido via SMS inválido.");
                }
            }
        }

        return null;
    }

    //Get the code from the text of an sms, as the SMS retriever hands it over (no sender known);
    //same format as above: the code follows the ':'. Only its first word is kept, as the retriever's
    //messages end with the app's hash.
    public static String getTokenFromMessage(String msg) {
        if (msg != null && msg.contains(":")) {
            String arr[] = msg.split(":");
            if (arr.length > 1 && arr[1].trim().length() > 0) {
                return arr[1].trim().split("\\s+")[0].replace(".", "");
            }
            LogUtil.debug(TAG, "Código recebido via SMS inválido.");
        }
        return null;
    }
}
