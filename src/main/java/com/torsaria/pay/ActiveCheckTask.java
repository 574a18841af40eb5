/*
 * Runs the activation request off the main thread. doInBackground delegates to checkActive, which
 * posts the stored activation parameters and passes any reply to the shared BalanceConnect.
 * onPostExecute then hands the boolean to handleResult, which is empty here, so the result is
 * dropped unless a subclass overrides it.
 */
package com.torsaria.pay;

import android.os.AsyncTask;

class ActiveCheckTask extends AsyncTask<Void, Void, Boolean> {
  BalanceConnect connect;

  ActiveCheckTask(BalanceConnect connect) {
    this.connect = connect;
  }

  /**
   * 在后台调用激活接口
   *
   * @param param
   *          无参数
   * @return 激活响应的处理结果
   */
  protected Boolean checkActive(Void... param) {
    boolean response = false;
    // 调用激活的url
    String activeUrl = PayConfig.getBaseUrl() + "connect/active?";

    String xml = BalanceConnect.httpHelper.request(activeUrl, BalanceConnect.activeParams);

    // Applies only when the device reports a connection but the reply is missing or lacks
    // "Success": the fields are re-encoded and both cached parameter strings are cleared.
    if (new PayTools(connect.appContext).isConnect() && (xml == null || !xml.contains("Success"))) {
      PayConfig.reencodeFields();
      BalanceConnect.activeParams = "";
      connect.connectParams = "";
    }

    // A null reply skips handleActiveResponse and returns false.
    if (xml != null) {
      // 处理激活响应
      response = connect.handleActiveResponse(xml);
    }

    return response;
  }

  /**
   * 处理激活的返回结果。
   *
   * @param result
   *          激活处理结果
   */
  protected void handleResult(Boolean result) {
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    return checkActive(params);
  }

  @Override
  protected void onPostExecute(Boolean result) {
    handleResult(result);
  }
}
