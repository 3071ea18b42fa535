// Epic Fight stand-in: see README.
package yesman.epicfight.api.model;

public class Armature {
    public int posesCalculated;
}
