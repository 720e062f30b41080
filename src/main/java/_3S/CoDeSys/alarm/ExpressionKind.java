/*
 * Tells which alarm sub-element an ExpressionNode has parsed.
 */
package _3S.CoDeSys.alarm;

enum ExpressionKind
{
    ObservedExpression,
    LatchVar1,
    LatchVar2
}
