// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** How a datum is made: its access rule and how many operations a pull brings. */
public class DataTypeOptions {
    final KaleidoAcl acl;

    private DataTypeOptions(KaleidoAcl acl) {
        this.acl = acl;
    }

    public static class Builder {
        private KaleidoAcl acl = KaleidoAcl.create(PublicPermission.ALL_READ_WRITE_LOGIN_READ_WRITE);

        public Builder setAcl(KaleidoAcl acl) {
            this.acl = acl;
            return this;
        }

        public Builder setMaxPullOperationSize(int size) {
            return this;
        }

        public DataTypeOptions build() {
            return new DataTypeOptions(acl);
        }
    }
}
