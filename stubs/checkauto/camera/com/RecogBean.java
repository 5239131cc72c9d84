// Stand-in for checkauto.camera.com.RecogBean of the camera SDK: the card fields a scan recognised.
package checkauto.camera.com;

import java.io.Serializable;

public class RecogBean implements Serializable {
	String enHancementPath, name, position, tel, company, email, address;

	public String getEnHancementPath() { return enHancementPath; }
	public String getName() { return name; }
	public String getPosition() { return position; }
	public String getTel() { return tel; }
	public String getCompany() { return company; }
	public String getEmail() { return email; }
	public String getAddress() { return address; }
	public void setCompany(String company) { this.company = company; }
	public void setEmail(String email) { this.email = email; }
}
