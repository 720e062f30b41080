/*
 * Alarm expression whose content is available as a single text string.
 */
package _3S.CoDeSys.alarm;

public interface ExpressionText extends AlarmExpression
{
    public String getText();
}
