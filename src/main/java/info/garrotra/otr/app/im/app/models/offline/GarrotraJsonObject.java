/*
 * Labels an object as Assess or Lesson; the kind stays null until setObjectType is called.
 */
package info.garrotra.otr.app.im.app.models.offline;

public class GarrotraJsonObject {
 public static enum ObjectType{
	 Assess,
	 Lesson
 }

 private ObjectType objectType = null;

public ObjectType getObjectType() {
	return objectType;
}

public void setObjectType(ObjectType objectType) {
	this.objectType = objectType;
}
}
