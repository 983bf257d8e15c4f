/*
 * Progress of one reported customer as parsed from JSON: an info object with the customer's
 * details, a tag with its tagStatus, and a status object that spreads six steps over flat numbered
 * fields. Each step n has three parallel fields, statusN, statusNTag and updatetimeN, which a
 * reader picks by the same n. All values stay strings, so the step codes compare as "0", "1" and
 * "2".
 */
package com.obbeza.service.data.my;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 客户报备进度：客户信息、标签及六步进度
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CustomerProgressDetailModel {
    /**
     * Built from the nested "info" object; null when the reply lacks it.
     */
    private Info info;
    private String tag;
    private String tagStatus;
    /**
     * Built from the nested "status" object; Jackson can create it because the inner class is
     * static and needs no outer instance.
     */
    private Status status;

    public Info getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public Status getStatus() {
        return status;
    }

    /** 客户信息 */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Info {
        /**
         * truename and name are separate keys; amount and posttime stay unparsed strings.
         */
        private String truename;
        private String mobile;
        private String name;
        private String amount;
        private String posttime;

        public String getTruename() {
            return truename;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getPosttime() {
            return posttime;
        }
    }

    /** 进度：状态0未开始、1进行中、2已完成，及说明和时间 */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Status {
        /**
         * A step the reply omits is null, so check for null before comparing the code.
         */
        private String status1;
        private String status2;
        private String status3;
        private String status4;
        private String status5;
        private String status6;
        /**
         * Text for step N, matched to statusN by the same number.
         */
        private String status1Tag;
        private String status2Tag;
        private String status3Tag;
        private String status4Tag;
        private String status5Tag;
        private String status6Tag;
        /**
         * Time text for step N, not parsed here.
         */
        private String updatetime1;
        private String updatetime2;
        private String updatetime3;
        private String updatetime4;
        private String updatetime5;
        private String updatetime6;

        public String getStatus1() {
            return status1;
        }

        public String getStatus2() {
            return status2;
        }

        public String getStatus3() {
            return status3;
        }

        public String getStatus4() {
            return status4;
        }

        public String getStatus5() {
            return status5;
        }

        public String getStatus6() {
            return status6;
        }

        public String getStatus1Tag() {
            return status1Tag;
        }

        public String getStatus2Tag() {
            return status2Tag;
        }

        public String getStatus3Tag() {
            return status3Tag;
        }

        public String getStatus4Tag() {
            return status4Tag;
        }

        public String getStatus5Tag() {
            return status5Tag;
        }

        public String getStatus6Tag() {
            return status6Tag;
        }

        public String getUpdatetime1() {
            return updatetime1;
        }

        public String getUpdatetime2() {
            return updatetime2;
        }

        public String getUpdatetime3() {
            return updatetime3;
        }

        public String getUpdatetime4() {
            return updatetime4;
        }

        public String getUpdatetime5() {
            return updatetime5;
        }

        public String getUpdatetime6() {
            return updatetime6;
        }
    }
}
