/*
 * Names the two assignment phases and converts them to and from their declaration-order index.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

/**
 * Phase markers used for assignment handling.
 */
public enum AssignmentPhase {
    Initialize,
    Update;

    public int getIndex() {
        return this.ordinal();
    }

    public static AssignmentPhase fromIndex(int index) {
        // An index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return AssignmentPhase.values()[index];
    }
}
