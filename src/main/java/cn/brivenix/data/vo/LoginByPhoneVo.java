/*
 * Its Body is the type of BaseService.userInfo, which MyFragment reads for phoneNo and
 * CommonService reads for the authentication statuses.
 */
package cn.brivenix.data.vo;

/**
 * The signed-in user. Credit amounts are in cents; each status is 2 when that authentication is
 * done.
 */
public class LoginByPhoneVo extends BaseVo {

    public Body body;

    public class Body {
        public String accessToken;
        public String token;
        public String phoneNo;
        public int custId;
        public int authedCredit;
        public int usedCredit;
        /**
         * These four statuses, not oldStatus or hasElinkman, are the ones
         * CommonService.updateAuthStatusCount counts.
         */
        public int certificationStatus;
        public int cardBindStatus;
        public int mobileStatus;
        public int zfbStatus;
        public int oldStatus;
        public int hasElinkman;
        public String bankName;
        public String cardNumber;
    }
}
