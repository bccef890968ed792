package q1;

// Stand-in for the Play Billing library's subscription offer (R8 name q1.m_2): its offer token.
public final class m_2 {
	public final String a;

	public m_2(String offerToken) {
		this.a = offerToken;
	}
}
