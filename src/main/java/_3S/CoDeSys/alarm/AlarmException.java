/*
 * Unchecked exception whose reason text is stored in a field, not passed as the message.
 */
package _3S.CoDeSys.alarm;

public class AlarmException extends RuntimeException
{
    private String reason;

    public AlarmException(String reason)
    {
        super();

        this.reason = reason;
    }

    public final String getReason()
    {
        return (this.reason);
    }
}
