/*
 * Holds an expression text fixed at construction, created when an alarm's observed expression is
 * parsed.
 */
package _3S.CoDeSys.alarm;

final class ExpressionTextImpl implements ExpressionText
{
    private String text;

    ExpressionTextImpl(String expression)
    {
        this.text = expression;
    }

    @Override
    public String getText()
    {
        return this.text;
    }
}
