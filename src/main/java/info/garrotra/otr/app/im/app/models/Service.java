package info.garrotra.otr.app.im.app.models;

public class Service {

	private String quest_set_id;
	private String quest_wf_id;
	private String quest_wfg_id;
	private String serviceId;
	private String serviceName;

	public String getQuest_set_id() {
		return quest_set_id;
	}

	public void setQuest_set_id(String quest_set_id) {
		this.quest_set_id = quest_set_id;
	}

	public String getQuest_wf_id() {
		return quest_wf_id;
	}

	public void setQuest_wf_id(String quest_wf_id) {
		this.quest_wf_id = quest_wf_id;
	}

	public String getQuest_wfg_id() {
		return quest_wfg_id;
	}

	public void setQuest_wfg_id(String quest_wfg_id) {
		this.quest_wfg_id = quest_wfg_id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
