package com.branetra.onlybuy.model;

/**
 * Redeclares content, step, reply_content and addtime; these hide the OrderModel fields of the
 * same name rather than sharing them.
 */
public class SuggestData extends OrderModel {
    public String content;//意见或建议内容
    public String step;//状态
    public String reply_content;//回复内容
    public String addtime;//时间戳

    /**
     * Prints only the fields declared here, not the OrderModel getters.
     */
    @Override
    public String toString() {//输出信息
        return "SuggestData{" +
                "content='" + content + '\'' +
                ", step='" + step + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", addtime=" + addtime +
                '}';
    }
}
