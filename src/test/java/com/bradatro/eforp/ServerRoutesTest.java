/*
 * Posts each route the app uses to the server that AppTestBase provides and checks fields of the
 * JSON answers. post sends one form through HttpUtil.postZhoushou and waits until its listener has
 * a result, and first reads one field of the first Datas entry. The activity must be launched
 * before any post, since post passes it on.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.views.activitys.AboutUsActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ServerRoutesTest extends AppTestBase {
    private Activity activity;

    private JSONObject post(String url, String route, String params) throws Exception {
        // A one-slot array lets the anonymous listener hand the result back to post.
        final String[] answer = new String[1];
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("r", route);
        form.put("Params", params);
        HttpUtil.postZhoushou(activity, url, form, new HttpUtil.ResponseListener() {
            public void responseListener(String result) {
                answer[0] = result;
            }
        }, false);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // An empty result becomes null, which is the case checked once the server is stopped; any
        // other text must parse as a JSON object.
        return answer[0].isEmpty() ? null : new JSONObject(answer[0]);
    }

    private String first(JSONObject answer, String field) throws Exception {
        // Throws when Datas is missing or empty or lacks the field, so such an answer fails the
        // test.
        return answer.getJSONArray("Datas").getJSONObject(0).getString(field);
    }

    @Test
    public void postZhoushouGetsEachRoutesAnswerAndNothingWhenTheServerIsDown() throws Exception {
        activity = launch(AboutUsActivity.class, new Intent());
        String url = Config.URL_API_SERVER;
        assertEquals("22", first(post(url, "category/requestCategory", "{\"ParentID\":-5}"), "ID"));
        assertEquals("3", first(post(url, "category/requestCategory", "{\"ParentID\":\"8\"}"), "Count"));
        assertEquals(3, post(url, "category/requestGCategory", "{\"ParentID\":0}").getJSONArray("Datas").length());
        JSONObject page = post(url, "knowledge/requestKnowledge", "{\"PageNum\":3,\"CategoryID\":\"42\",\"KeyWord\":\"\",\"UserID\":\"u\"}");
        assertEquals(3, page.getInt("Total"));
        assertEquals(8, page.getJSONArray("Datas").length());
        assertEquals("gif/g4.gif", first(post(url, "knowledge/requestGKnowledge", "{\"PageNum\":1,\"CategoryID\":\"102\"}"), "ContentPic"));
        // Message 5 is collected (Result 1) and unknown message 999 is not (0), and the find below
        // lists 5 as collected, so the server keeps this state between posts.
        assertEquals(1, post(url, "collectMessage/collectMessage", "{\"State\":\"0\",\"MsgID\":\"5\",\"SourceID\":1,\"UserID\":\"u\"}").getInt("Result"));
        assertEquals(0, post(url, "collectMessage/collectMessage", "{\"State\":\"0\",\"MsgID\":\"999\",\"UserID\":\"u\"}").getInt("Result"));
        JSONObject found = post(url, "collectMessage/collectMessageFind", "{\"PageNum\":1,\"UserID\":\"u\"}");
        assertEquals("5", first(found, "ID"));
        assertEquals("1", first(found, "IsCollect"));
        String user = "{\"Name\":\"a\",\"Acount\":\"x\",\"FromType\":\"2\",\"Password\":\"p\",\"Photo\":\"\",\"Sex\":\"0\"}";
        // Saving the same account twice must yield one ID.
        String id = post(url, "user/saveUser", user).getString("ID");
        assertEquals(id, post(url, "user/saveUser", user).getString("ID"));
        assertEquals("icon/a1.png", first(post(Config.URL_API_MOREAPP, "main/RequestApp", "{\"PageNum\":\"1\"}"), "IconUrl"));
        // An unknown route still answers with JSON, giving Result 0 and some Info.
        JSONObject refused = post(url, "no/such", "{}");
        assertEquals(0, refused.getInt("Result"));
        assertEquals(false, refused.getString("Info").isEmpty());

        server.stop();
        assertEquals(null, post(url, "category/requestGCategory", "{\"ParentID\":0}"));
    }
}
