// Stand-in for okhttpfinal (cn.finalteam:okhttpfinal, not served): default configuration (request timeout) for OkHttpFinal.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeout = builder.timeout;
    }

    public static class Builder {

        /**
         * This Builder has no setters, so every configuration keeps 30000 ms. okhttpfinal's
         * Builder offers setTimeout and other setters.
         */
        private long timeout = 30000L;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
