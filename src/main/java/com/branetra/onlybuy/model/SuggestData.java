package com.branetra.onlybuy.model;

/**
 * Uses the content (意见或建议内容), step (状态), reply_content (回复内容) and addtime (时间戳)
 * fields of OrderModel.
 */
public class SuggestData extends OrderModel {

    /**
     * Prints the four suggestion fields.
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
