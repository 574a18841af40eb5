/*
 * Checks the RSA signature on a payment result string, choosing the public key by payType. Returns
 * 0 when parsing throws, 1 when the signature fails or the format or type is unsupported, and 2
 * when verification passes.
 */
package com.torsaria.pay;

import org.json.JSONObject;

public class ResponseVerifier {
    String data;
    String payType;

    public ResponseVerifier(String data, String payType) {
        this.data = data;
        this.payType = payType;
    }

    /**
     * 返回 0：解析出错，1：签名校验失败，2：校验通过
     */
    int verifySignature() {
        JSONObject json ;
        try {
            // data is split on ";" into JSON, and its "result" value has its first and last
            // characters dropped before the search for "&sign_type=".
            String responseData = PayTools.string2JSON(data, ";" )
                    .getString("result");
            responseData = responseData.substring(1, responseData.length() - 1);
            int index =responseData.indexOf("&sign_type=");
            // The signed text is everything before "&sign_type="; a marker at index 0 or one that
            // is missing both return 1.
            if (index > 0) {
                String verifyData = responseData.substring(0, index );
                json = PayTools.string2JSON(responseData, "&");
                // Quotes are stripped from sign_type and sign; "balance" uses
                // BalanceConnect.publicKey, "normal" uses PayConnect.publicKey, and any other
                // payType returns 1.
                String signType = json.getString("sign_type").replace("\"", "");
                String sign = json.getString("sign").replace("\"", "");
                if (signType.equalsIgnoreCase("RSA")){
                    if(payType.equals("balance")){
                        boolean verifyResult = RsaSigner.verify(verifyData,sign, BalanceConnect.publicKey);
                        if(!verifyResult){
                            return 1;
                        }
                    }else if(payType.equals("normal")){
                        boolean verifyResult = RsaSigner.verify(verifyData, sign, PayConnect.publicKey);
                        if(!verifyResult){
                            return 1;
                        }
                    }else{
                        return 1;
                    }
                }else{
                    return 1;
                }
            }else{
                return 1;
            }
        } catch (Exception e) {
            // Any exception, such as a missing JSON key or a null payType, returns 0.
            e.printStackTrace();
            return 0;
        }
        return 2;
    }
}
