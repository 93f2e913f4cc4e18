/**
 * Replacement, written for this project, of xUtils' RequestParams: the body fields of a POST,
 * sent as a UTF-8 urlencoded form, or as multipart/form-data once a file is added.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    private final List<Object[]> files = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        fields.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        files.add(new Object[]{name, file, mimeType});
    }

    /** The request body built from the fields; used by HttpUtils. */
    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(fields, UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
        ContentType text = ContentType.create("text/plain", UTF_8);
        for (NameValuePair field : fields) {
            builder.addTextBody(field.getName(), field.getValue() == null ? "" : field.getValue(), text);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            builder.addBinaryBody((String) f[0], file, ContentType.create((String) f[2]), file.getName());
        }
        return builder.build();
    }
}
