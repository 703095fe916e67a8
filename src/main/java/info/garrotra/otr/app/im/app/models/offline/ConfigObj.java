/*
 * Aggregates ten configuration objects of distinct types, one field each, with a getter and setter
 * per field and no other logic. Nothing is created by default, so each getter returns null until
 * its setter runs. AssessConfig is the one sub-config whose code appears here, holding to-add,
 * to-delete and client-id collections.
 */
package info.garrotra.otr.app.im.app.models.offline;

public class ConfigObj {

	private CoursesConfig coursesConfig;
	private AssessConfig assessConfig;
	private ContainerConfig containerConfig;
	private LessonsConfig lessonsConfig;
	private LessonDepenConfig lessonDepenConfig;
	private LessonLevelAssessConfig lessonLevelAssessConfig;
	private ContainerRelationConfig containerRelationConfig;
	private ContainerKnowEleConfig containerKnowEleConfig;
	/**
	 * The field is containerNavConfig while its type is ContainerNavigationConfig; the accessors
	 * use the shorter name, so bean tooling reports a property named containerNavConfig.
	 */
	private ContainerNavigationConfig containerNavConfig;
	/**
	 * The field has exactly the name of its type. In the getter and setter the bare name
	 * JobRoleCateConfig refers to this field, and the setter works without this. only because its
	 * parameter is spelled jobRoleCateConfig.
	 */
	private JobRoleCateConfig JobRoleCateConfig;

	public AssessConfig getAssessConfig() {
		return assessConfig;
	}

	public void setAssessConfig(AssessConfig assessConfig) {
		this.assessConfig = assessConfig;
	}

	public ContainerConfig getContainerConfig() {
		return containerConfig;
	}

	public void setContainerConfig(ContainerConfig containerConfig) {
		this.containerConfig = containerConfig;
	}

	public ContainerKnowEleConfig getContainerKnowEleConfig() {
		return containerKnowEleConfig;
	}

	public void setContainerKnowEleConfig(
			ContainerKnowEleConfig containerKnowEleConfig) {
		this.containerKnowEleConfig = containerKnowEleConfig;
	}

	public ContainerNavigationConfig getContainerNavConfig() {
		return containerNavConfig;
	}

	public void setContainerNavConfig(
			ContainerNavigationConfig containerNavConfig) {
		this.containerNavConfig = containerNavConfig;
	}

	public ContainerRelationConfig getContainerRelationConfig() {
		return containerRelationConfig;
	}

	public void setContainerRelationConfig(
			ContainerRelationConfig containerRelationConfig) {
		this.containerRelationConfig = containerRelationConfig;
	}

	public CoursesConfig getCoursesConfig() {
		return coursesConfig;
	}

	public void setCoursesConfig(CoursesConfig coursesConfig) {
		this.coursesConfig = coursesConfig;
	}

	public JobRoleCateConfig getJobRoleCateConfig() {
		return JobRoleCateConfig;
	}

	public void setJobRoleCateConfig(JobRoleCateConfig jobRoleCateConfig) {
		JobRoleCateConfig = jobRoleCateConfig;
	}

	public LessonDepenConfig getLessonDepenConfig() {
		return lessonDepenConfig;
	}

	public void setLessonDepenConfig(LessonDepenConfig lessonDepenConfig) {
		this.lessonDepenConfig = lessonDepenConfig;
	}

	public LessonLevelAssessConfig getLessonLevelAssessConfig() {
		return lessonLevelAssessConfig;
	}

	public void setLessonLevelAssessConfig(
			LessonLevelAssessConfig lessonLevelAssessConfig) {
		this.lessonLevelAssessConfig = lessonLevelAssessConfig;
	}

	public LessonsConfig getLessonsConfig() {
		return lessonsConfig;
	}

	public void setLessonsConfig(LessonsConfig lessonsConfig) {
		this.lessonsConfig = lessonsConfig;
	}

}
