package _3s.codesys.visugenerated;

/**
 * STAND-IN (see AssemblyAccess): a cell of a table column (the function blocks VisuFbElemSimple,
 * VisuFbElemTextField, VisuFbElemButton). The table's element call sets its members; the table
 * element paints the cells' texts itself.
 */
final class CellElement extends Element
{
    @Override
    void paint(GlobalContext gc)
    {
    }
}
