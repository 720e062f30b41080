/*
 * Unchecked failure whose reason text is stored in a field, not passed as the message.
 */
package _3S.CoDeSys.alarm;

public class AlarmFailure extends RuntimeException
{
    private String reason;

    public AlarmFailure(String reason)
    {
        super();

        this.reason = reason;
    }

    public final String getReason()
    {
        return (this.reason);
    }
}
