/*
 * Abstract base that gives each layer its own GameHelper instance.
 */
package unnamed;

public abstract class LayerBase
{
    GameHelper helper = new GameHelper();

    /**
     * 构造函数
     */
    public LayerBase()
    {
    }
}
