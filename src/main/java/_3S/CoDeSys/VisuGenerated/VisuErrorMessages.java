package _3S.CoDeSys.VisuGenerated;

/**
 * Message templates for visualization errors, filled with String.format style positional
 * arguments.
 */
public class VisuErrorMessages
{
    /** <summary> Returns the message that is shown if the generated assembly can not  be loaded. </summary> 
     */
    public static  String loadFailureMessage()
    {
        // Takes two arguments: %1$s is the assembly path and %2$s the reason.
        return "Loading the generated visualization assembly '%1$s' was not possible because of the following reason: %2$s";
    }

    /** <summary> Returns the message that is shown if a method of the generated code is called.</summary> 
     */
    public static  String methodCallMessage()
    {
        // Takes one argument, the method name.
        return "The method '%1$s' in the generated visualization code must not be called.";
    }

    /** <summary> Returns a message that a parameter is missing.</summary> 
     */
    public static  String missingParameterMessage()
    {
        // Takes one argument, the parameter name.
        return "The named parameter '%1$s' is missing. This parameter is " +
                 "necessary for the creation of a visualization instance.";
    }

    /** <summary> Returns a message that a parameter is null but null is not allowed.</summary> 
     */
    public static  String nullParameterMessage()
    {
        // The parameter name appears twice but is supplied once, because both placeholders use
        // %1$s.
        return "The named parameter '%1$s' is null. This value is not allowed " +
                 "for '%1$s' during the creation of a visualization instance.";
    }

    /** <summary> Returns a message that a parameter is not valid.</summary> 
     */
    public static  String invalidParameterMessage()
    {
        // Takes one argument, the parameter name.
        return "The parameter '%1$s' is not valid";
    }
}
