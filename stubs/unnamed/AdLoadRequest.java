/* Stand-in for the ad service's load request: it carries nothing, as no ad loads here. */
package unnamed;

public class AdLoadRequest {
	public static class Builder {
		public Builder setAgent(String agent) {
			return this;
		}

		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
