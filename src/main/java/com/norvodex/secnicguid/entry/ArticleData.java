package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Response with one page of articles. Field names must match the incoming keys.
 */
public class ArticleData extends BaseData {

    private String msg;
    /**
     * Primitive, so a missing code reads as 0.
     */
    private int code;
    /**
     * Null when the response carries no page.
     */
    private PageBean page;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * One page of articles and the number of pages there are.
     */
    public static class PageBean {

        /**
         * Reads 0 when the key is missing.
         */
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One article. The whole bean travels to the detail screen as JSON.
         */
        public static class ListBean {

            private String title;
            /**
             * Body text of the article, shown by the detail screen.
             */
            private String content;
            private String imgUrl;
            /**
             * Both times are epoch milliseconds; an article counts as past once its pass date
             * lies before today.
             */
            private long createTime;
            /**
             * A missing pass date reads as 0, the epoch start. It lies before any today, so such
             * an article always counts as past.
             */
            private long passDate;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getPassDate() {
                return passDate;
            }
        }
    }
}
